// Stand-in for the ads SDK's mediation adapter class, whose name keys its extras.
package com.google.ads.mediation.admob

class AdMobAdapter
