package com.tt.ug.le.game

/** A task's window config (window_conf). */
class WindowConf
