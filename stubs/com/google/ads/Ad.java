package com.google.ads;

/** Stand-in for the legacy AdMob SDK's ad, which AdListener's callbacks name. */
public interface Ad {
}
