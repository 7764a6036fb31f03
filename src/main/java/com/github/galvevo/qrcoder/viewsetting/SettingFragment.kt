/*
 * Shows six localized setting labels in a vertical RecyclerView with dividers and passes itself to
 * RecyclerViewAdapter to receive row taps. onRecyclerClicked matches the tapped text against the
 * same string resources. Three labels replace the replace_layout container with a detail fragment
 * and add the change to the back stack. Two labels open web pages, and the version label writes
 * into the tapped row and shows a toast.
 */
package com.github.galvevo.qrcoder.viewsetting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.galvevo.qrcoder.R

class SettingFragment : Fragment() ,RecyclerViewListener{

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the returned view is not added to container here.
        return inflater.inflate(R.layout.fragment_setting, container, false).apply {
            findViewById<RecyclerView>(R.id.recycler_view).apply {
                // The list's size does not depend on its items, so RecyclerView can skip measuring
                // itself again when items change.
                setHasFixedSize(true)
                // The list order sets row positions 0 to 5. Clicks are handled by label text, not
                // by position.
                adapter = RecyclerViewAdapter(
                    activity?.applicationContext!!,
                    listOf(
                        this@SettingFragment.resources.getString(R.string.important_point_label),
                        this@SettingFragment.resources.getString(R.string.acquisition_information_label),
                        this@SettingFragment.resources.getString(R.string.privacy_policy_label),
                        this@SettingFragment.resources.getString(R.string.terms_of_service_label),
                        this@SettingFragment.resources.getString(R.string.license_label),
                        this@SettingFragment.resources.getString(R.string.version_label)
                    ), this@SettingFragment
                )
                // Vertical and not reversed, so the first label is at the top.
                layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                val dividerItemDecoration =
                    DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
                addItemDecoration(dividerItemDecoration)
            }
        }
    }

    /**
     * Branches are chosen by comparing mData with each resource string in turn. If two labels
     * resolved to the same text, the first matching branch would win.
     */
    override fun onRecyclerClicked(v: View, position: Int, mData: String) {
        // The row's text_line view is used only by the version branch and the fallback branch.
        val view = v.findViewById<TextView>(R.id.text_line)

        when (mData) {
            resources.getString(R.string.important_point_label) -> {
                // Calling addToBackStack before commit makes Back return to the list instead of
                // closing SettingActivity.
                fragmentManager!!.beginTransaction().apply {
                    addToBackStack(null)
                    replace(R.id.replace_layout, ImportantPointFragment())
                    commit()
                }
            }
            resources.getString(R.string.acquisition_information_label) -> {
                fragmentManager!!.beginTransaction().apply {
                    addToBackStack(null)
                    replace(R.id.replace_layout, AcquisitionInformationFragment())
                    commit()
                }
            }
            resources.getString(R.string.terms_of_service_label) -> {
                // If startActivity throws, for example because no app can view the link, a toast
                // is shown instead.
                try {
                    val uri = Uri.parse("https://qrcoder.example/term_of_service")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        "No Internet or Browser",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            resources.getString(R.string.privacy_policy_label) -> {
                try {
                    val uri =
                        Uri.parse("https://qrcoder.example/app/qr_coder/privacy_policy")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(
                        activity,
                        "No Internet or Browser",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            resources.getString(R.string.license_label) -> {
                fragmentManager!!.beginTransaction().apply {
                    addToBackStack(null)
                    replace(R.id.replace_layout, LicenseFragment())
                    commit()

                }
            }
            resources.getString(R.string.version_label) -> {
                val version = resources.getString(R.string.version_label)
                // The tapped row's text is set to the version label string, and the same string is
                // then shown as a toast.
                view.text = version
                Toast.makeText(activity, version, Toast.LENGTH_SHORT).show()
            }
            else -> {
                // Reached when mData matches none of the six labels; it shows a toast with the
                // row's current text.
                Toast.makeText(activity, view.text.toString(), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }
}
