package com.tt.ug.reward.game

/** A download's answer as the host's network depend gives it: a response read as a stream. */
abstract class NetworkStream : RequestConfig()
