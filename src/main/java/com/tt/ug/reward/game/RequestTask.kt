package com.tt.ug.reward.game

/** A request in flight, as RequestListener sees it. */
interface RequestTask
