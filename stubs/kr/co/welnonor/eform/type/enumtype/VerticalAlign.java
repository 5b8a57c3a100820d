/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * Vertical alignments RunOption carries; only the one the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * Where the viewer scrolls to when a document is loaded.
 */
public enum VerticalAlign {
    Top
}
