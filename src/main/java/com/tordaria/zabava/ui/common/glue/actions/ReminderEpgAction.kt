/*
 * Defines the programme-reminder control as a SwitchAction with two alarm icons and separate add
 * and remove labels.
 */
package com.tordaria.zabava.ui.common.glue.actions

import android.content.Context
import com.tordaria.zabava.R

class ReminderEpgAction(context: Context) : SwitchAction(
    context,
    R.id.action_reminder_epg,
    R.drawable.ic_alarm_on,
    R.drawable.ic_alarm_off,
    R.string.action_label_reminder_add,
    R.string.action_label_reminder_del
)
