/*
 * Keeps a fixed stack of up to 32 scopes for the compiler, each holding its kind and a set of
 * allowed-construct flags. The constructor fills every slot once and pushes a top-level scope that
 * allows only class declarations. enter pushes a scope whose flags derive from the one below it,
 * exit pops, and checkAllow reports a construct whose flag is not up in the current scope. Slots
 * are reused, so re-entering a depth overwrites the earlier entry.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.utils.Flags;

public class ScriptNestControl {
    
    /**
     * When true, enter logs each scope it opens.
     */
    private static final boolean debug = true; 
    private static final int MAX_NEST_LEVEL = 32; 

    /**
     * Scope kinds passed to enter, which accepts the class, function and if kinds and reports any
     * other.
     */
    final static int NEST_NONE     = 0;
    final static int NEST_CLASS    = 1;
    final static int NEST_FUNCTION = 3;
    final static int NEST_IF       = 5;

    /**
     * Single-bit flags, combined with OR into a scope's allowance set.
     */
    final static long ALLOW_VARDECL      = 0x00000002l;
    final static long ALLOW_CLASS        = 0x00000001l;
    final static long ALLOW_FUNCTION     = 0x00000004l;
    final static long ALLOW_RETURN       = 0x00000008l;
    final static long ALLOW_IF           = 0x00000010l;
    final static long ALLOW_ELSEIF       = 0x00000020l;
    final static long ALLOW_WHILE        = 0x00000040l;
    final static long ALLOW_FOR          = 0x00000080l;
    final static long ALLOW_BREAK        = 0x00000100l;
    final static long ALLOW_CONTINUE     = 0x00000200l;
    final static long ALLOW_COMMAND      = 0x00010000l;

    /**
     * Always the slot at nestLevel; pushNesting and exit move the two together.
     */
    NestingInfo currentNestInfo;        
    private int nestLevel;
    private NestingInfo nestInfo[] = new NestingInfo[MAX_NEST_LEVEL];
    
    ScriptNestControl() {
        for(int i=0;i<MAX_NEST_LEVEL;i++) {
            nestInfo[i] = new NestingInfo();
            nestInfo[i].allowed = new Flags();
        }
        
        // Starts below zero so the first push lands in slot 0.
        nestLevel = -1;
        pushNesting(ScriptNestControl.NEST_NONE, ALLOW_CLASS);
    }
    
    private void pushNesting ( int nestType, long allowFlags) {
        // Reported when the last slot is in use; the deepest level is MAX_NEST_LEVEL-1, that is
        // 31.
        if (nestLevel==MAX_NEST_LEVEL-1) {
            Logger.critical(Tags.Compiler, "Max nesting level reached.");
        }
        
        nestLevel++;
        currentNestInfo = nestInfo[nestLevel];
        
        currentNestInfo.nestType = nestType;
        currentNestInfo.allowed.set(allowFlags);
    }

    /**
     * 0 means only the top-level scope is open.
     */
    int getNestLevel() { 
        return nestLevel;  
    }

    /**
     * Reports thing when its flag is not up in the current scope: a 'class' inside a class scope
     * fails because that scope lacks ALLOW_CLASS.
     */
    void checkAllow(String thing, long allowMask) {
        if (!currentNestInfo.allowed.isUp(allowMask)) {
            Logger.critical(Tags.Compiler,"'" + thing + "' is not allowed here.");
        }    
    }
      
    /**
     * Pushes a scope whose allowances come from the current one. A class allows variables and
     * functions. A function keeps the outer allowances except nested functions, and adds commands,
     * return and if. An if keeps only command, return, break and continue from outside
     * and adds elseif.
     */
    void enter( int nestType, CName name) {
        // Read before the push, because pushNesting moves currentNestInfo to the new slot.
        Flags prevAllow = currentNestInfo.allowed;
        
        switch(nestType) {
        case NEST_CLASS:
            pushNesting(NEST_CLASS, ALLOW_VARDECL | ALLOW_FUNCTION);
            break;
        case NEST_FUNCTION:
            pushNesting(NEST_FUNCTION, Flags.remove(prevAllow, ALLOW_FUNCTION) | ALLOW_COMMAND | ALLOW_RETURN | ALLOW_IF);
            break;
        case NEST_IF:
            pushNesting(NEST_IF, ALLOW_ELSEIF | Flags.mask(prevAllow, ALLOW_COMMAND | ALLOW_RETURN | ScriptNestControl.ALLOW_BREAK | ScriptNestControl.ALLOW_CONTINUE));
            break;
        default:
            Logger.critical(Tags.Compiler, "Unknow nestType for " + name);
            break;
        }
        if (debug) {
            Logger.debug(Tags.Compiler, String.format("Entering %s", name.toString()));
        }
    }

    /**
     * Refuses to pop the top-level scope, so a '}' with no open class is reported.
     */
    void exit() {
        if (nestLevel<=0) {
            Logger.critical(Tags.Compiler, "Error in nesting level, stack is empty.");
        }
        nestLevel--;
        currentNestInfo = nestInfo[nestLevel];
    }
    
    /**
     * One stack slot; the constructor creates each one and its Flags once.
     */
    class NestingInfo {
        int nestType;
        Flags allowed;
    } 
}
