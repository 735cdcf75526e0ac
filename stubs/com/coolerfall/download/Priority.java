// Small working replacement for the coolerfall Android-HttpDownloadManager library: request
// priority. It is accepted but does not change the order; requests run first come, first served.
package com.coolerfall.download;

public enum Priority {
    HIGH
}
