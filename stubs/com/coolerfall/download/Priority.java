// Small working replacement for the coolerfall download library: a request's priority. Requests
// run in the order they are added, whatever it is.
package com.coolerfall.download;

public enum Priority {
    HIGH
}
