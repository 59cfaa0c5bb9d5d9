// Stand-in for ExoPlayer r2.5's LoadControl (ExoPlayer r2.5 is not served): what controls buffering.
package com.google.android.exoplayer2;

public interface LoadControl {
}
