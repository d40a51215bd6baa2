// Stand-in for the embedded ORB's IDL struct CONV_FRAME::CodeSetComponent.
package com.valrovio.vbroker.CONV_FRAME;

public final class CodeSetComponent
{
    public int native_code_set;
    public int[] conversion_code_sets;

    public CodeSetComponent() { }
    public CodeSetComponent(int native_code_set, int[] conversion_code_sets) {
        this.native_code_set = native_code_set; this.conversion_code_sets = conversion_code_sets;
    }
}
