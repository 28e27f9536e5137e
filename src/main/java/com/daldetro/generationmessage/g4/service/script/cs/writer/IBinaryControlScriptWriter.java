package com.daldetro.generationmessage.g4.service.script.cs.writer;

import com.daldetro.generationmessage.g4.service.script.IBinaryGenerator;

/**
 * Interface which allows to writes binary data matching a control script definition.<br/>
 * This interface should be implements all the function declare in IControlScriptAPI
 * @see IControlScriptAPI
 */
public interface IBinaryControlScriptWriter extends IControlScriptAPI, IBinaryGenerator{

}
