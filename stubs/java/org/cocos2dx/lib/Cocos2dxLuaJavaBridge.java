/*
 * Stand-in for the cocos2d-x engine's bridge to the game's Lua (the engine and the game are not
 * rebuilt here): it prints what the Java side hands to Lua.
 */
package org.cocos2dx.lib;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		System.out.println("lua function " + luaFunctionId + " <- " + value);
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		System.out.println("lua " + luaFunctionName + " <- " + value);
		return 0;
	}
}
