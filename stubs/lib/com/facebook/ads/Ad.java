// Stand-in for the Facebook Audience Network ad type: a marker the listeners receive to tell ads apart.
package com.facebook.ads;

public interface Ad {
}
