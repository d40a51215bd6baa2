// Stand-in for the embedded ORB's IDL struct CONV_FRAME::CodeSetComponentInfo.
package com.valrovio.vbroker.CONV_FRAME;

public final class CodeSetComponentInfo
{
    public CodeSetComponent ForCharData;
    public CodeSetComponent ForWcharData;

    public CodeSetComponentInfo() { }
    public CodeSetComponentInfo(CodeSetComponent ForCharData, CodeSetComponent ForWcharData) {
        this.ForCharData = ForCharData; this.ForWcharData = ForWcharData;
    }
}
