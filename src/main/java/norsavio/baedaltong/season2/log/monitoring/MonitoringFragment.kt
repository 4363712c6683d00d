/*
 * Shows the recorded tracking codes in a list, copies a tapped entry to the clipboard, and shares
 * all entries as a JSON text file. onCreateView builds the view model from a copy of
 * MonitoringNotification.trackingCodes and wires its close and share callbacks. onViewCreated must
 * run after it, because the list adapter reads that view model's section. Sharing builds and
 * writes the JSON on the IO dispatcher, checking the fragment's coroutine scope for cancellation,
 * and only a successful write leads to the send chooser.
 */
package norsavio.baedaltong.season2.log.monitoring

import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Bundle
import android.os.Environment
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import norsavio.baedaltong.season2.R
import norsavio.baedaltong.season2.app.base.BaseFragment
import norsavio.baedaltong.season2.app.helper.ContextHelper
import norsavio.baedaltong.season2.app.manager.toast.ToastManager
import norsavio.baedaltong.season2.databinding.FragmentMonitoringBinding

/**
 * 이벤트 트래킹 데이터 표시
 *
 */
class MonitoringFragment : BaseFragment() {
    companion object {
        fun createInstance(): MonitoringFragment {
            return MonitoringFragment()
        }
    }

    private lateinit var binding: FragmentMonitoringBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_monitoring, container, false)

        // toMutableList gives the view model its own list, so reversing or clearing that list
        // leaves the store's list unchanged.
        binding.viewModel = MonitoringFragmentViewModel(MonitoringNotification.trackingCodes.toMutableList(),
            onClickTrackingCodeItem = onClickTrackingCodeItem).also {
            it.onClickCloseButton = {
                activity?.finish()
            }

            it.onClickShareButton = {
                shareTrackingCode(it)
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.monitoringList.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = GroupAdapter<ViewHolder>().apply {
                // The non-null assertion holds because onCreateView has already set viewModel on
                // this binding.
                add(binding.viewModel!!.section)
            }
        }
    }

    private fun shareTrackingCode(codeList: List<TrackingCode>) {
        // Nothing happens when getExternalFilesDir returns null, and every share overwrites the
        // same file name.
        activity?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.let { dir ->
            val file = File(dir, "BdtTracker.txt")

            launch {
                var isShowPopup = false

                // The flag is set inside the IO block and read only after await. A cancelled build
                // returns an empty string and a failed or cancelled write returns false, and both
                // cases delete the file instead of sharing it.
                async(Dispatchers.IO) {
                    val jsonData = buildTrackingJson(codeList)

                    when {
                        jsonData.isNotEmpty() && writeTextToFile(file, jsonData) -> isShowPopup = file.exists()
                        else -> file.delete()
                    }
                }.await()

                if (isShowPopup) {
                    sendFileIntent(file)
                }
            }
        }
    }

    private fun buildTrackingJson(trackingCodes: List<TrackingCode>): String {
        val trackingDataList = ArrayList<Map<String, Any?>>()

        trackingCodes.forEach {
            when {
                // The non-local return ends the whole method and drops the entries collected so
                // far.
                !isActive -> return ""
                else -> {
                    // LinkedHashMap keeps insertion order, so each JSON object lists title, type,
                    // detail and time in that order.
                    val hm = LinkedHashMap<String, Any?>()
                    hm["title"] = it.title
                    hm["type"] = it.type
                    hm["detail"] = it.content
                    hm["time"] = it.timeStamp

                    trackingDataList.add(hm)
                }
            }
        }

        return MonitoringNotification.gSon.toJson(trackingDataList)
    }

    private fun writeTextToFile(file: File, text: String): Boolean {
        val fos = FileOutputStream(file)
        val bis = text.toByteArray().inputStream()
        // Copying in 500-byte chunks lets cancellation be checked between writes: 1,200 bytes go
        // out as 500, 500 and 200, then read returns -1.
        val bs = ByteArray(500)
        var n = bis.read(bs)

        // write to output file
        try {
            while (n >= 0 && isActive) {
                fos.write(bs, 0, n)
                n = bis.read(bs)
            }
        } catch (e: IOException) {
            return false
        } finally {
            fos.flush()
            fos.close()
            bis.close()
        }

        // A write stopped by cancellation reports failure even though nothing was thrown.
        return isActive
    }

    private fun sendFileIntent(file: File) {
        context?.let {
            ToastManager.showLong(it, "${file.path} 파일 생성")

            val fileIntent = Intent(Intent.ACTION_SEND).apply {
                // The grant lets the receiving app read the content URI; the authority must match
                // a FileProvider declared for this package.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "BDT Tracking Log")
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(it, "${it.packageName}.fileprovider", file))
            }

            // The chooser starts only when some activity accepts ACTION_SEND.
            if (fileIntent.resolveActivity(it.packageManager) != null) {
                startActivity(Intent.createChooser(fileIntent, "Send file..."))
            }
        }
    }

    private val onClickTrackingCodeItem: (String) -> Unit = { str ->
        context?.let {
            if (ContextHelper.copyToClipboard(it, str)) {
                ToastManager.showShort(it, R.string.msg_copy_text_to_clipboard)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
