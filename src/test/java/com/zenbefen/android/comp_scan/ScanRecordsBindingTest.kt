/*
 * Checks the generated binding for the scan-records layout under Robolectric. It inflates the
 * layout into a live activity's content view and checks that each typed field is the view with the
 * matching id. The view-model variable is accepted only under its own BR id, and bind() refuses
 * roots whose tag doesn't name this layout.
 */
package com.zenbefen.android.comp_scan

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import binding.BR
import com.zenbefen.android.comp_scan.databinding.ActivityScanRecordsBinding
import com.zenbefen.android.mod_videocapture.activity.VideoPreviewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import viewmodel.ScanRecordsViewModel

@RunWith(RobolectricTestRunner::class)
class ScanRecordsBindingTest {
    /**
     * The binding only needs a host activity for its content view and inflater; setup() runs
     * create, start and resume before each test body.
     */
    private val activity = Robolectric.buildActivity(VideoPreviewActivity::class.java).setup().get()

    @Test
    fun inflatesAndBindsTheTypedViewsAndViewModel() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val binding = ActivityScanRecordsBinding.inflate(activity.layoutInflater, content, true)
        // attachToParent true appends the root as the last child of content, and the binding
        // stores itself in the root's tag.
        assertSame(binding.root, content.getChildAt(content.childCount - 1))
        assertSame(binding, binding.root.tag)
        mapOf(
            binding.scanRecordsAction to R.id.scan_records_action, binding.scanRecordsQuit to R.id.scan_records_quit,
            binding.scanRecordsTitle to R.id.scan_records_title, binding.scanRecordsClear to R.id.scan_records_clear,
            binding.flHistoryArea to R.id.fl_history_area, binding.rvScanRecordsList to R.id.rv_scan_records_list,
            binding.clEmptyView to R.id.cl_empty_view, binding.ivEmptyHistory to R.id.iv_empty_history
        ).forEach { (view, id) -> assertSame(activity.findViewById<View>(id), view) }
        val viewModel = ScanRecordsViewModel()
        assertTrue(binding.setVariable(BR.scanRecordsViewModel, viewModel))
        assertSame(viewModel, binding.scanRecordsViewModel)
        // An id this binding doesn't own returns false and leaves the stored view model as it was.
        assertFalse(binding.setVariable(BR.scanRecordsViewModel + 1, ScanRecordsViewModel()))
        assertSame(viewModel, binding.scanRecordsViewModel)
    }

    @Test
    fun theMapperRefusesAViewNotFromTheLayout() {
        // A tag naming another layout fails with IllegalArgumentException, while a null tag fails
        // with a plain RuntimeException. That is why the catch compares exact classes rather than
        // relying on the catch type.
        for ((tag, error) in listOf("layout/activity_fragment_container_0" to IllegalArgumentException::class.java,
                null to RuntimeException::class.java)) {
            try {
                ActivityScanRecordsBinding.bind(FrameLayout(activity).apply { this.tag = tag })
                fail()
            } catch (e: RuntimeException) {
                assertEquals(error, e.javaClass)
            }
        }
    }
}
