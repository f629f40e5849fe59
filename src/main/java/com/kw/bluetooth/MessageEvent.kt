package com.kw.bluetooth

/**
 * The EventBus event BLEViewModel posts with a received frame as hex text.
 */
class MessageEvent(val message: String)
