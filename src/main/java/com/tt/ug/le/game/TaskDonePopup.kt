package com.tt.ug.le.game

/** A task's done popup as task_show_conf gives it. */
class TaskDonePopup(
    val adTaskKey: String,
    val adTaskId: String,
    val displayBtn: String,
    val displayTitleFirst: String,
    val displayTitleSecond: String,
    val displayTitleThird: String
)
