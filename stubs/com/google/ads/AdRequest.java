// Stand-in for the Google AdMob SDK (com.google.ads), which no registry serves: a request for a banner.
package com.google.ads;

public class AdRequest {
}
