/*
 * Reuses the licence text screen; only the overridden folder name changes what is read.
 */
package com.github.galvevo.qrcoder.viewsetting

// Shows the text files of assets/ImportantPoint as LicenseFragment shows the licences.
class ImportantPointFragment : LicenseFragment() {
    override val assetDir = "ImportantPoint"
}
