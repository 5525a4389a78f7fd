// Stand-in for the legacy AdMob SDK's Ad (com.google.ads.Ad), an ad service that no registry serves:
// the type that AdListener's callbacks name. Left out of the plug-in jar.
package com.google.ads;

public interface Ad {
}
