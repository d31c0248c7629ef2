// Stand-in for the barcode scanner library's ScanType (a camera device: not available here).
package app.barcode;

/** How the scanner reports codes: one at a time as soon as read, or several. */
public enum ScanType {
    SINGLE_AUTO, SINGLE_MANUAL, MULTIPLE
}
