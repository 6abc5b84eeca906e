// Stand-in for the Audience Network ad SDK (com.facebook.ads), which is not rebuilt here: it has
// only the members the app calls, and no ad ever fills, so each caller takes its no-ad path.
package com.facebook.ads;

public interface Ad {
}
