package com.github.galvevo.qrcoder.viewsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.github.galvevo.outputtext.OutputTextView
import com.github.galvevo.qrcoder.R

open class LicenseFragment : Fragment() {
    // The assets folder whose text files are shown; the other text screens name their own.
    protected open val assetDir = "License"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lisence, container, false).apply {
            // context!! throws if the fragment is detached. Here it is attached because
            // onCreateView is running. The assetDir folder is rendered into the linear container.
            OutputTextView().textViewAssets(this@LicenseFragment.context!!, assetDir, this@LicenseFragment.resources.assets, this.findViewById<LinearLayout>(R.id.linear))
        }
    }
}
