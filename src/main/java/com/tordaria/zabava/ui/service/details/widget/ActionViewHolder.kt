/*
 * Holds the button and progress bar views of one action row, looked up once so a presenter can
 * toggle them.
 */
package com.tordaria.zabava.ui.service.details.widget

import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.leanback.widget.Presenter

import com.tordaria.zabava.R

class ActionViewHolder(view: View) : Presenter.ViewHolder(view) {

    val button: Button = view.findViewById<Button>(R.id.action_button)

    val progressBar: ProgressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
}
