package com.tt.ug.reward.game

import java.lang.reflect.Method

/**
 * Receives type, handler and method maps; handlers are registered together under one name.
 */
interface BridgeRegistry {
  fun registerTypes(types: Map<String, Class<*>>)
  fun registerHandlers(handlers: Map<Class<*>, BridgeHandler>, name: String)
  fun registerMethods(methods: Map<Class<*>, Method>)
}
