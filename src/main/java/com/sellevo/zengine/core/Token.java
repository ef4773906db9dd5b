/*
 * Holds one lexed token: its text, kind, start position for rewinding, CName for identifiers and
 * symbols, and a typed value for constants. Each setConst method replaces tokenData with a fresh
 * holder and marks the token as a constant, so it stops matching as an identifier or symbol.
 */
package com.sellevo.zengine.core;

public class Token {
    String   text;
    enum TokenType {
        None, Identifier, Symbol, Const;
    };
    TokenType tokenType;
    /**
     * Where the token began; unfetchToken rewinds the input to this point.
     */
    int  startPos;
    int  startLine;
    CName tokenName;
    /**
     * Set by the setConst methods.
     */
    TokenData tokenData;
    
    class TokenData {
        DataType type;
        Object data;
    }
    
    void setConstBool(boolean b) {
        tokenData = new TokenData();
        tokenData.type = DataType.Bool;
        tokenData.data = new Boolean(b);
        tokenType = TokenType.Const;
    }
    
    void setConstByte(byte b) {
        tokenData = new TokenData();
        tokenData.type = DataType.Byte;
        tokenData.data = new Byte(b);
        tokenType = TokenType.Const;
    }

    void setConstInt(int i) {
        tokenData = new TokenData();
        tokenData.type = DataType.Int;
        tokenData.data = new Integer(i);
        tokenType = TokenType.Const;
    }

    void setConstFloat(float f) {
        tokenData = new TokenData();
        tokenData.type = DataType.Float;
        tokenData.data = new Float(f);
        tokenType = TokenType.Const;
    }

    void setConstString(String s) {
        tokenData = new TokenData();
        tokenData.type = DataType.String;
        tokenData.data = s;
        tokenType = TokenType.Const;
    }
    
    void setConstName(CName name) {
        tokenData = new TokenData();
        tokenData.type = DataType.Name;
        tokenData.data = name;
        tokenType = TokenType.Const;
    }

    void setConstObject(EngineObject obj) {
        tokenData = new TokenData();
        tokenData.type = DataType.Object;
        tokenData.data = obj;
        tokenType = TokenType.Const;
    }
    
    /**
     * Compares raw text for identifiers and symbols only, so a string constant "}" never counts as
     * a closing brace.
     */
    public boolean matches( String match ) {
        return ((tokenType==TokenType.Identifier || tokenType==TokenType.Symbol) && text.equals(match));
    }
    
    /**
     * Only identifiers match by CName; symbols are checked through their text.
     */
    public boolean matches(CName match) {
        return (tokenType==TokenType.Identifier && tokenName.equals(match));
    }
    
    static enum DataType { Byte, Int, Bool, Float, String, Name, Object }
}
