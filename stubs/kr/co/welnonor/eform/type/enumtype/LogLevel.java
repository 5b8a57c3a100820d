/*
 * Plain stand-in for the eForm viewer SDK (kr.co.welnonor.eform), which cannot be had here.
 * The log levels RunOption carries; only the ones the app names.
 */
package kr.co.welnonor.eform.type.enumtype;

/**
 * Log level of a form run (RunOption.setLogLevel).
 */
public enum LogLevel {
    ERROR,
    INFO
}
