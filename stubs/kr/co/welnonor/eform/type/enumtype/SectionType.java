/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * RunOption only parses and prints names of this type; no caller names a constant, so it has none.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * Section kinds named in RunOption's preventPenDrawingOnSection.
 */
public enum SectionType {
    ;
}
