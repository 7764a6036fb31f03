package com.github.galvevo.qrcoder.viewsetting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.github.galvevo.outputtext.OutputTextView
import com.github.galvevo.qrcoder.R

class LicenseFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_lisence, container, false).apply {
            // context!! throws if the fragment is detached. Here it is attached because
            // onCreateView is running. The "License" asset is rendered into the linear container.
            OutputTextView().textViewAssets(this@LicenseFragment.context!!, "License", this@LicenseFragment.resources.assets, this.findViewById<LinearLayout>(R.id.linear))
        }
    }
}
