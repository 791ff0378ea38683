package viewmodel

import androidx.lifecycle.ViewModel

/**
 * The view model of the scan records screen, bound to activity_scan_records.
 */
class ScanRecordsViewModel : ViewModel()
