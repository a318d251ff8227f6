package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGA player (not on Maven Central): a parsed animation. This stand-in decodes
 * no frames, so the animation it holds is empty.
 */
public class SVGAVideoEntity {

    final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }
}
