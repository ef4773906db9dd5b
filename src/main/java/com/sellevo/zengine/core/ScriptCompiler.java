/*
 * Turns a class's script text into tokens and checks its class header and brace nesting, recording
 * progress in the class's flags. getChar drops nested block comments, getLeadingChar skips
 * whitespace and line comments, and fetchToken builds one Token from what follows. Each fetch
 * records where the token starts, so unfetchToken can push it back. compileStatement reads
 * top-level statements, with compileDeclaration handling the class header and ScriptNestControl
 * tracking scopes. compileScript resets the shared input state for one class and runs a pass, and
 * parseScripts and compileScripts call it recursively over subclasses.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;

import java.util.Iterator;

/**
 * Hand-written lexer and parser for engine class scripts. scriptText is read in two passes, and
 * each pass's result is kept in the class flags: PARSED is raised after pass 0 and COMPILED after pass 1.
 * parseScripts and compileScripts drive the passes over a class and, optionally, its subclasses.
 */
public class ScriptCompiler {   
    /**
     * Scratch size for identifiers, numbers and quoted names; a token reaching this many
     * characters is reported as too long.
     */
    public static final int MAX_TOKEN_LEN = 128;  
    /**
     * Buffer size for string constants; a string reaching this many characters is reported.
     */
    public static final int MAX_STRING_CONST_SIZE = 1024;  
    /**
     * Script text of the class being compiled, replaced by compileScript for each class; the lexer
     * reads it by index, and a position at or past its end reads as character 0.
     */
    private char input[];
    private int  inputPos;
    private int  inputLine;
    /**
     * Position and line before the latest getChar call, so ungetChar can step back one character
     * (together with any block comment skipped on the way) and fetchToken can record where a token
     * starts.
     */
    private int  prevPos;
    private int  prevLine;
    /**
     * Running totals across every class this instance compiles; compileScript adds to them and
     * never resets them.
     */
    private int  statementsCompiled;
    private int  linesCompiled;
    /**
     * Scope stack for the current script; compileScript replaces it with a fresh one on each run.
     */
    private ScriptNestControl scriptNest = new ScriptNestControl();
    
    ScriptCompiler() {  
    }
    
    private char getChar(boolean literalRead) {
        int nestCommentCount = 0;
        
        // Saved before the loop, so a single ungetChar also undoes any comment skipped before the
        // returned character.
        prevPos  = inputPos;
        prevLine = inputLine;

        while (true) {
            // Past the end, inputPos stays put and 0 comes back, so further reads keep returning
            // 0.
            char ch = (inputPos<input.length)?input[inputPos++]:0;
            
            if (ch == '\n') {
                inputLine++;
            } else if (!literalRead && ch == '/' && peekChar()=='*') {
                inputPos++;
                nestCommentCount++;
                continue;
            } else if (!literalRead && ch == '*' && peekChar()=='/') {
                if (--nestCommentCount < 0) {
                    Logger.critical(Tags.Compiler, "Unexpected '*/' outside of comment");
                }
                inputPos++;
                continue;
            }
            if (nestCommentCount > 0) {
                if (ch==0) {
                    Logger.critical(Tags.Compiler, "End of script encountered inside comment");
                }
            } else {
                return ch;
            }
        }
    }

    private char getLeadingChar() {
        while (true) {
            char c = getChar(false);
            if (c==' ' || c=='\t' || c=='\r' || c=='\n') {
                continue; // Skip whitespace.
            } else if (c == '/' && peekChar() == '/') {
                do { // Skip comment.
                    c = getChar(true);
                } while (!(c =='\r' || c=='\n' || c==0));
                continue;
            } else  {
                return c; // Return first legible character.
            }
        }
    }
    
    /**
     * Looks at the next raw character without consuming it or checking for comments; returns 0 at
     * end of input.
     */
    private char peekChar() {
        return (inputPos<input.length)?input[inputPos]:0;
    }
    
    /**
     * Restores only the state from before the last getChar call; a second call with no getChar in
     * between changes nothing.
     */
    private void ungetChar() {
        inputPos  = prevPos;
        inputLine = prevLine;
    }
    
    /**
     * End of input counts as a line end, so strings and line comments also stop at the end of the
     * script.
     */
    private boolean isEOL(char c) {
        return (c=='\r' || c=='\n' || c==0);
    }

    /**
     * Keeps the fetched token only if it is an identifier; otherwise the input is rewound to the
     * token's start and false is returned. With sloppy false, True, False and None become
     * constants, so those words fail here.
     */
    private boolean fetchTokenIdentifier(Token tok, boolean sloppy) {
        boolean result = false;
        if(fetchToken(tok,null,sloppy)) {
            if (tok.tokenType==Token.TokenType.Identifier) {
                result = true;
            } else {
                unfetchToken(tok);
            }
        }
        return result;
    }

    /**
     * Same as fetchTokenIdentifier, but accepts only symbol tokens.
     */
    private boolean fetchTokenSymbol(Token tok, boolean sloppy) {
        boolean result = false;
        if(fetchToken(tok,null,sloppy)) {
            if (tok.tokenType==Token.TokenType.Symbol) {
                result = true;
            } else {
                unfetchToken(tok);
            }
        }
        return result;
    }

    /**
     * Reads one token into token and returns false only at end of input, leaving the position
     * there. The first significant character picks the kind: a letter or underscore starts an
     * identifier, and a digit starts a number (so does a sign followed by a digit, unless sloppy).
     * A single quote starts a name constant, a double quote a string constant, and anything else a
     * symbol of one to three characters. With sloppy set, True, False and None stay identifiers,
     * and '+5' lexes as the symbol '+' and then 5.
     */
    private boolean fetchToken ( Token token, PropertyBase hint, boolean sloppy ) {
        // Cleared first, so a constant token does not keep the name of an earlier identifier.
        token.tokenName = null;
        
        char ch = getLeadingChar();
        char ch2 = peekChar();
        boolean success;
        
        if (ch == 0) {
            success = false;
            ungetChar();
        } else {
            success = true;
            // prevPos lies just before the first character, or before a block comment directly in
            // front of it, so unfetchToken rewinds past the leading whitespace only.
            token.startPos = prevPos;
            token.startLine = prevLine;
            int len = 0;
            char temp[] = new char[MAX_TOKEN_LEN];

            if ((ch >= 'A' && ch <= 'Z') ||
                (ch >= 'a' && ch <= 'z') ||
                (ch=='_')    ) {
                do {
                    temp[len++] = ch;
                    if (len>=MAX_TOKEN_LEN) {
                        Logger.critical(Tags.Compiler,"Identifer length exceeds maximum of " + MAX_TOKEN_LEN);
                    }
                    ch = getChar(false);
                } while ((ch >= 'A' && ch <= 'Z') ||
                         (ch >= 'a' && ch <= 'z') ||
                         (ch >= '0' && ch <= '9') ||
                          ch=='_'    );
                // The loop always reads one character too many; stepping back leaves it for the
                // next token.
                ungetChar();
                temp[len]=0;
                token.text = new String(temp,0,len);
                token.tokenType = Token.TokenType.Identifier;
                token.tokenName = new CName(token.text);
                
                // True and False are compared as names and None by its exact text; with sloppy
                // set, all three stay plain identifiers.
                if ( token.tokenName.equals(CName.True) && !sloppy) {
                    token.setConstBool(true);
                } else if ( token.tokenName.equals(CName.False) && !sloppy) {
                    token.setConstBool(false);
                } else if ( token.matches("None") && !sloppy) {
                    token.setConstObject(null);
                }
            } else if ((ch >= '0' && ch <= '9') || 
                       ((ch == '+' || ch == '-') && (ch2 >= '0' && ch2 <= '9') && !sloppy)) {
                boolean is_float = false;
                boolean is_hex = false;

                // Every character after the first is upper-cased, so '0x1f' is collected as
                // '0X1F'. Seeing 'X' turns on A to F, and Integer.decode gives 31. '2.5' becomes a
                // float and '42' a decimal int. A malformed number such as '1.2.3' makes the parse
                // call throw NumberFormatException, which compileScript's catch turns into a
                // failed pass.
                do {
                    if (ch == '.') {
                        is_float = true;
                    }
                    if (ch == 'X') {
                        is_hex = true;
                    }
                    temp[len++] = ch;
                    if (len>=MAX_TOKEN_LEN) {
                        Logger.critical(Tags.Compiler, "Identifer length exceeds maximum of " + MAX_TOKEN_LEN);
                    }
                    ch=Character.toUpperCase(getChar(false));
                } while ((ch >= '0' && ch <= '9') ||
                          ch == '.' ||
                          ch == 'X' ||
                         (is_hex && ch >= 'A' && ch <= 'F'));
                ungetChar();
                temp[len]=0;
                token.text = new String(temp,0,len);

                if (is_float) {
                    token.setConstFloat(Float.parseFloat(token.text));
                } else if (is_hex) {
                    token.setConstInt(Integer.decode(token.text));
                } else {
                    token.setConstInt(Integer.parseInt(token.text));
                }
            } else if (ch == '\'' && !sloppy) {
                ch = getChar(false);
                while ((ch >= 'A' && ch <= 'Z') || 
                       (ch >= 'a' && ch <= 'z') || 
                       (ch >= '0' && ch <= '9') || 
                        ch == '_' || ch == ' ') {
                    temp[len++] = ch;
                    if (len>=MAX_TOKEN_LEN) {
                        Logger.critical(Tags.Compiler, "Identifer length exceeds maximum of " + MAX_TOKEN_LEN);
                    }
                    ch = getChar(false);
                }
                if(ch != '\'') {
                    Logger.critical(Tags.Compiler, "Illegal character in name");
                }                
                temp[len]=0;
                token.text = new String(temp,0,len);
                token.setConstName(new CName(token.text));
            } else if (ch == '"') {
                // Read with literalRead set, so comment markers inside quotes stay text. A
                // backslash makes the next character literal without translating it: a backslash
                // before a quote keeps the quote, and backslash-n yields the letter n. A line
                // break or end of input before the closing quote ends the string and is reported.
                temp = new char[MAX_STRING_CONST_SIZE];
                ch = getChar(true);
                while (ch!='"' && !isEOL(ch)) {
                    if (ch=='\\') {  // check for an escape code
                        ch = getChar(true);
                        if (isEOL(ch))
                            break;
                    }
                    temp[len++] = ch;
                    if (len>=MAX_STRING_CONST_SIZE) {
                        Logger.critical(Tags.Compiler, "String constant exceeds maximum of " + MAX_STRING_CONST_SIZE +" characters");
                    }
                    ch = getChar(true);
                }
                
                if (ch!='"') {
                    Logger.critical(Tags.Compiler, "Unterminated string constant");
                }

                temp[len]=0;
                token.setConstString(new String(temp,0,len));
            } else {
                //Symbol.
                temp[len++] = ch;
                // Symbols are one character, or two for the pairs listed, and '>>' may grow to
                // '>>>'. For 'a+b' the 'b' read after '+' is pushed back. For '>>=' the '=' is
                // pushed back, giving '>>' and then '='.
                char nextCh = getChar(false);
                if ((ch == '<' && nextCh == '<') || (ch == '>' && nextCh == '>') ||
                    (ch == '!' && nextCh == '=') || (ch == '<' && nextCh == '=') ||
                    (ch == '>' && nextCh == '=') || (ch == '+' && nextCh == '+') ||
                    (ch == '-' && nextCh == '-') || (ch == '+' && nextCh == '=') ||
                    (ch == '-' && nextCh == '=') || (ch == '*' && nextCh == '=') ||
                    (ch == '/' && nextCh == '=') || (ch == '&' && nextCh == '&') ||
                    (ch == '|' && nextCh == '|') || (ch == '^' && nextCh == '^') ||
                    (ch == '=' && nextCh == '=') || (ch == '*' && nextCh == '*') ||
                    (ch == '~' && nextCh == '=') || (ch == '@' && nextCh == '=')) {
                    temp[len++] = nextCh;
                    if (ch == '>' && nextCh == '>') {
                        nextCh = getChar(false);
                        if (nextCh == '>') {
                            temp[len++] = nextCh;                           
                        } else {
                            ungetChar();                            
                        }
                    }
                } else {
                    ungetChar();
                }
                temp[len]=0;
                token.text = new String(temp,0,len);
                token.tokenType = Token.TokenType.Symbol;
                token.tokenName = new CName(token.text);
            }
        }
        return success;
    }

    /**
     * Rewinds to where tok started, so the next fetch rereads it; this is meaningful only after a
     * successful fetch, because a failed fetch leaves startPos untouched.
     */
    private void unfetchToken(Token tok) {
        inputPos  = tok.startPos;
        inputLine = tok.startLine;
    }

    /**
     * Consumes the next token only when it is the identifier match; the fetch is not sloppy, so
     * True, False and None never match here.
     */
    private boolean matchIdentifier( CName match) {
        boolean result = false;
        Token tok = new Token();
        if ( fetchToken( tok, null, false) ) {
            if (tok.matches(match)) {
                result = true;
            } else {
                unfetchToken(tok);
            }
        }
        return result;
    }
    
    /**
     * Fetches sloppily, so a sign before a digit still counts as a symbol: the '-' in '-1' matches
     * "-". On a mismatch the input is left where it was.
     */
    private boolean matchSymbol( String match ) {
        boolean result = false;
        Token tok = new Token();
        if (fetchToken(tok, null, true)) {            
            if (tok.tokenType==Token.TokenType.Symbol && match.equals(tok.text)) {
                result = true;
            } else {
                unfetchToken(tok);
            } 
        }
        return result;
    }

    /**
     * Reports the missing symbol with afterWhat as context, for example "Missing '{' in class
     * Foo".
     */
    private void requireSymbol( String wanted, String afterWhat) {
        if (!matchSymbol(wanted)) {
            Logger.critical(Tags.Compiler,"Missing '"+wanted+"' in "+afterWhat);
        }
    }
    
    private void postParse(EngineClass targeClass) {
        
    }
    
    /**
     * Reads a dotted name such as a.b.C, stopping at the first missing identifier or dot, and
     * looks up the joined string with getClassByNameString. With no name at all, thing (the
     * keyword being parsed) labels the report; a null thing makes the call silent and it returns
     * null.
     */
    private EngineClass getQualifiedClass(String thing) {
        EngineClass result = null;
        StringBuilder className = new StringBuilder();
        do {
            Token tok = new Token();
            if (!fetchTokenIdentifier(tok, false)) {
                break;
            }
            className.append(tok.text);
            if (!matchSymbol(".")) {
                break;
            }
            className.append('.');
        } while(true);
        
        if (className.length()>0) {
            String finalName = className.toString();
            result = EngineClass.getClassByNameString(finalName);
            if (result==null) {
                Logger.critical(Tags.Compiler, "Class '" + finalName + "' not found");
            } 
        } else if (thing!=null) {
            Logger.critical(Tags.Compiler, thing + ": Missing class name");
        }
        return result;
    }
    
    /**
     * Handles a declaration whose first token tok was already fetched, reusing tok for the class
     * name. For 'class' it checks that a class is allowed in the current scope and that the name
     * equals targetClass.name. It then reads optional extends, within and config(...) clauses in
     * that order, and opens a class scope. Returns true on every path.
     */
    private boolean compileDeclaration(Token tok, EngineClass targetClass, boolean delegate) {
        if (tok.matches(CName.Class)) {
            // Class.
            scriptNest.checkAllow("class", ScriptNestControl.ALLOW_CLASS);
            if (!fetchToken(tok,null,false)) {
                Logger.critical(Tags.Compiler, "Missing class name");
            }
            
            // Only a warning, so compilation goes on.
            if (Character.isDigit(tok.text.charAt(tok.text.length()-1))) {
                Logger.warning(Tags.Compiler, "Class names shouldn't end in a digit: " + tok.text);
            }
            
            // The script must declare the class it is compiled for: compiling class Foo needs
            // 'class Foo'.
            if (!tok.matches(targetClass.name)) {
                Logger.critical(Tags.Compiler, "Class must be named " + targetClass.name + ", not " + tok.text);
            }
            
            if (matchIdentifier(CName.Extends)) {
                EngineClass tempClass = getQualifiedClass("'extends'");
                if (targetClass.superClass==null) {
                    targetClass.superField = tempClass;
                } else {
                    if (targetClass.superClass != tempClass) {
                    }
                }
            } else if (targetClass.superClass!=null) {
                // A class that already has a superclass must name it with extends.
                Logger.critical(Tags.Compiler,"class: missing 'Extends" + targetClass.superClass.name + "'");
            }

            // Without 'within', the class takes its superclass's within, or EngineObject when it
            // has no superclass or an unscripted one. An explicit within replaces only an unset value or EngineObject.
            if (matchIdentifier(CName.Within)) {
                EngineClass tempClass = getQualifiedClass("'within'");
                if (targetClass.classWithin==null || 
                    targetClass.classWithin == EngineClass.getClassByNameString("EngineObject")) {
                    targetClass.classWithin = tempClass;
                } else if (targetClass.classWithin != tempClass) {
                }
            } else {
                targetClass.classWithin = (targetClass.superClass!=null && targetClass.superClass.classWithin!=null)?targetClass.superClass.classWithin:
                                                                         EngineClass.getClassByNameString("EngineObject");
            }
            
            // parentWithin is the within the class would inherit; an explicit within must equal it
            // or be a subclass of it. If the superclass is within Level, 'within Room' passes only
            // when Room is a subclass of Level.
            EngineClass parentWithin = (targetClass.superClass!=null && targetClass.superClass.classWithin!=null)?targetClass.superClass.classWithin:
                                                                       EngineClass.getClassByNameString("EngineObject");
            if (targetClass.classWithin != parentWithin && !targetClass.classWithin.isSubclassOf(parentWithin)) {
                Logger.critical(Tags.Compiler,"'within': within " + targetClass.classWithin.name + " is not a generalization of superclass within '" + parentWithin.name + "'"); 
            }

            // The config clause is optional: the next token is pushed back unless it is 'config',
            // so the '{' that compileStatement requires is still there. 'config(Game)' sets
            // classConfigName to Game.
            Token nextTok = new Token();
            boolean fetched = fetchToken(nextTok, null, false);
            if (fetched && nextTok.matches(CName.Config)) {
                if (!matchSymbol("(")) {
                    Logger.critical(Tags.Compiler, "config: Missing configuration name");
                } else {
                    Token configNameTok = new Token();
                    if (!fetchTokenIdentifier(configNameTok, false)) {
                        Logger.critical(Tags.Compiler, "config: Missing configuration name");
                    }
                    targetClass.classConfigName = configNameTok.text;
                    requireSymbol(")", "config");
                }
            } else if (fetched) {
                unfetchToken(nextTok);
            }
            
            // Opens a class scope that allows variables and functions; the matching '}' in
            // compileStatement closes it.
            scriptNest.enter(ScriptNestControl.NEST_CLASS, targetClass.name);
                        
        } else if (tok.matches(CName.Function)) {
            // Function & operators.
        } 
        
        return true;
    }
    
    private void compileCommand(Token tok,boolean delegate) {
        
    }

    /**
     * Returns false only at end of input, which ends the pass-0 loop. A class header is followed by
     * '{', and '}' closes the class.
     */
    private boolean compileStatement(EngineClass targetClass, int nPass) {
        boolean result = false;
        Token tok = new Token();
        
        // Fetched sloppily, so a leading True or a sign before a digit comes back as an identifier
        // or symbol.
        if (fetchToken(tok, null, true)) {
            boolean delegate = false;
            // At top level, only a class header or a closing brace is accepted, and anything else
            // is reported.
            if (tok.matches(CName.Class)) {
                compileDeclaration(tok, targetClass, delegate);
                requireSymbol("{", "class " + targetClass.name);
            } else if (tok.matches("}")) {
                // exit reports a '}' when only the top-level scope is open, so an extra brace is
                // caught.
                scriptNest.exit();
            } else {
                Logger.critical(Tags.Compiler, "Unexpected '" + tok.text + "'");
            }
            
            if (delegate && !matchSymbol(";")) {
                if (fetchToken(tok,null,false)) {
                    Logger.critical(Tags.Compiler, "Missing ';' before " + tok.text);
                } else {
                    Logger.critical(Tags.Compiler, "Missing ';'");
                }
            }
            result = true;
        } else if (scriptNest.getNestLevel() > 0) {
            Logger.critical(Tags.Compiler, "Missing '}' at end of script");
        }
        
        return result;
    }

    private void compileSecondPass(EngineClass targeClass) {
        
    }
    
    /**
     * Runs one pass over targetClass.scriptText. Pass 0 parses and then falls through into the
     * second pass; pass 1 runs only the second pass. Any exception inside the try clears PARSED
     * (so COMPILED is no longer up; NATIVE, its other bit, stays) and the script, logs the current line, and returns false. bind() runs in every case.
     */
    private boolean compileScript(EngineClass targetClass, MemStack mem, boolean publicText, int nPass) {
        boolean success = false;
        
        // Every superclass with a script is checked for PARSED before this class is compiled.
        for (EngineClass exmp = targetClass.superClass; exmp != null; exmp = exmp.superClass) {
            if (exmp.scriptText != null && !exmp.classFlags.isUp(EngineClassFlags.PARSED)) {
                Logger.critical(Tags.Compiler, targetClass.name + " can't be compiled: Parent class " + exmp.name + " has errors");
            }
        }

        // Thrown before the try, so it reaches the caller instead of being logged, and bind() is
        // not called.
        if (targetClass.classFlags.isUp(EngineClassFlags.COMPILED)) {
            throw new EngineInvalidStateException("EngineClass already compiled: " + targetClass.name);
        }

        switch (nPass) {
        case 0:    //First pass.
            // Both passes start from an empty script.
            targetClass.script.empty();
            break;
        case 1:
            targetClass.script.empty();
            break;
        }
        
        // Resetting all lexer state and the nest stack lets one ScriptCompiler be reused across
        // classes; callers check scriptText for null first.
        input = targetClass.scriptText.toCharArray();
        inputPos      = 0;
        prevPos       = 0;
        prevLine      = 1;
        inputLine     = 1;
        scriptNest    = new ScriptNestControl();
                
        try {
            switch (nPass) {
            case 0:
                // compileStatement returns false only at end of input, so this loop consumes the
                // whole script.
                while (compileStatement(targetClass, nPass)) {
                    statementsCompiled++;
                }
                
                // inputLine is the last line reached, added to the running total.
                ScriptCompiler.this.linesCompiled += inputLine;
                // Emptied again after parsing, so pass 0 leaves only what the second pass adds.
                targetClass.script.empty();
                targetClass.classFlags.up(EngineClassFlags.PARSED);
                // The first pass goes on into the second pass.
            case 1:
                compileSecondPass(targetClass);
                targetClass.classFlags.up(EngineClassFlags.COMPILED);
                break;
            }
            if (nPass == 0) {
                // Runs only for pass 0, which by this point has also run the second pass.
                postParse(targetClass);
            }
            success = true;
        } catch ( Exception ex ) {
            // inputLine is where the lexer stopped, so the report points near the failing token.
            Logger.error(Tags.Compiler, "Error in " + targetClass.name + ", Line " + inputLine + ": " + ex.getMessage());
            targetClass.classFlags.down(EngineClassFlags.PARSED);
            targetClass.script.empty();
            success = false;
        } finally {
            targetClass.bind();
        }
        return success;
    }
    
    /**
     * Runs pass 0 on targetClass and, when subs is set, recursively on each class in classes that
     * has script text and is a subclass of it. Returns false when there is no script text or on the first failure. A
     * class whose PARSED flag is already up is skipped unless parsingAll lowers that flag first.
     * booting is passed on as publicText.
     */
    public static boolean parseScripts ( TArray<EngineClass> classes, ScriptCompiler compiller, EngineClass targetClass, boolean parsingAll, boolean booting, boolean subs ) {
        if (targetClass==null)
            throw new EngineBadArgumentException("targetClass:null");
        if (compiller==null)
            throw new EngineBadArgumentException("compiller:null");
                
        if (targetClass.scriptText==null) {
            //No succes but no failure.
            return false;
        }

        if (parsingAll) {
            targetClass.classFlags.down(EngineClassFlags.PARSED);
        }
                
        // An already parsed class skips compileScript; otherwise compileScript's result decides.
        if (targetClass.classFlags.isUp(EngineClassFlags.PARSED) || compiller.compileScript(targetClass, Z.memStack, booting, 0)) {
            if (!targetClass.classFlags.isUp(EngineClassFlags.PARSED)) {
                Logger.critical(Tags.Compiler, "Error parsing class " + targetClass.name);
            }

            if (subs) {
                // Every class in classes is tested in iteration order, and the first failing
                // subclass makes the whole call return false.
                Iterator<EngineClass> iterator = classes.iterator();
                while (iterator.hasNext()) {
                    EngineClass exmp = iterator.next();
                    if (exmp.scriptText != null && exmp.isSubclassOf(targetClass)) {
                        if (!parseScripts(classes, compiller, exmp, parsingAll, booting, subs)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }
 
    /**
     * Runs pass 1 on targetClass and, when subs is set, on its subclasses in classes. A class with
     * COMPILED up is skipped. Because pass 0 also runs the second pass, classes parsed by
     * parseScripts already have that flag up.
     */
    public static boolean compileScripts ( TArray<EngineClass> classes, ScriptCompiler compiller, EngineClass targetClass, boolean subs) {
        // Stays false when there is no script or compileScript fails.
        boolean result = false;
        
        if (targetClass==null)
            throw new EngineBadArgumentException("targetClass:null");
        if (compiller==null)
            throw new EngineBadArgumentException("compiller:null");

        if (targetClass.scriptText==null) {
            return result;
        }
        
        // Pass 1 always runs with publicText false.
        if (targetClass.classFlags.isUp(EngineClassFlags.COMPILED) || compiller.compileScript(targetClass, Z.memStack, false, 1)) {
            if (!targetClass.classFlags.isUp(EngineClassFlags.COMPILED)) {
                Logger.critical(Tags.Compiler, "Error compiling class " + targetClass.name);
            }

            if (subs) {
                //Handle all subclasses now.
                Iterator<EngineClass> iterator = classes.iterator();
                while (iterator.hasNext()) {
                    EngineClass exmp = iterator.next();
                    if (exmp.scriptText != null && exmp.isSubclassOf(targetClass)) {
                        result = compileScripts(classes,compiller,exmp,subs);
                        if (!result) {
                            return result;
                        }
                    }
                }
            }
            
            result = true;
        }
        
        return result;
    }
    
}
