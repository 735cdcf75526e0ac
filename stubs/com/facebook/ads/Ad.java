// Stand-in for the Facebook Audience Network SDK: common type of every ad object.
package com.facebook.ads;

public interface Ad {
}
