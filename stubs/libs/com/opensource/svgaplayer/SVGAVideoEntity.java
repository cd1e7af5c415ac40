/*
 * Stand-in for the SVGAPlayer library (com.opensource.svgaplayer).
 */
package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed animation. The stand-in parses none, so an
 * entity has no frames.
 */
public class SVGAVideoEntity {
}
