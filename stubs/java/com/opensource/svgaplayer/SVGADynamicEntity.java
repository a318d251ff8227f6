package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (not on Maven Central): replacements for an animation's images
 * and texts; none are set by callers, so it holds nothing.
 */
public class SVGADynamicEntity {
}
