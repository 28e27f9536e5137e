/*
 * Checks the G4 BUM command factories against fixed expectations. Single commands from the
 * container factory are compared as command strings. Whole batches from the command factory are
 * compared as ordered lists of command types. Wait commands are checked by the length of their
 * command string, and glyph headers are checked bit for bit against a stream built by hand. Before
 * each test, setUp registers the Spring XML contexts, then initialises transmission and the G4
 * test helper.
 */
package com.daldetro.test.generationmessage.g4.service.protocole.impl;

import allemission.AbstractEmetteurTestCase;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.generationmessage.g4.assistant.ProtocoleG4Helper;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatch;
import com.daldetro.generationmessage.g4.entity.protocole.BUMBatchScript;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCommandContainer;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactDataPlaceGlyph;
import com.daldetro.generationmessage.g4.entity.protocole.BUMShelfLabel;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMWaitCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandMulticastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.IndexedG4Image;
import com.daldetro.generationmessage.g4.service.HelperTestG4Factorization;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;
import com.daldetro.generationmessage.g4.service.protocole.impl.CommandBUMContainerFactoryImpl;
import com.daldetro.generationmessage.g4.service.protocole.impl.CommandBUMFactoryImpl;
import com.daldetro.glyphmanager.entite.G4Image;

import java.util.ArrayList;
import java.util.List;

public class TestCommandBUMFactoryImpl extends AbstractEmetteurTestCase {

    /**
     * Passes the G4 firmware family to the base test case.
     */
    public TestCommandBUMFactoryImpl() {
        super(EnumFamilleFirmwareEtiquette.G4);
    }

    /**
     * Built with new rather than taken from the Spring context; used by the single-command, wait
     * and header tests.
     */
    private final CommandBUMContainerFactoryImpl commandBUMContainerFactory = new CommandBUMContainerFactoryImpl();

    /**
     * Used only by testGeneratedScriptStructure to expand a whole batch into its list of commands.
     */
    private final CommandBUMFactoryImpl commandFactory = new CommandBUMFactoryImpl();

    /**
     * Display and control scripts share the same text; each is fed to the factory as raw bytes and
     * to the helper that builds the expected string as text.
     */
    private static final String DISPLAY_SCRIPT = "AAAAA";
    private static final String CONTROL_SCRIPT = "AAAAA";
    private static final String COMPACT_DATA = "CCCCCCCCC";

    public void testStartUnicastMulticastMode() {
        assertEquals("DFFFF:107",this.commandBUMContainerFactory.startUnicastMulticastMode().getCommandAsString());
    }

    public void testDisplayScript() {
        // The expected string is built by ProtocoleG4Helper from the same script text and the
        // "DFFFE" address, so displayScript with the flag false must produce exactly that single
        // multicast message.
        assertEquals(ProtocoleG4Helper.generateMulticatCommandForOneMessage(EnumCommandMulticastTypeG4.DISPLAY_SCRIPT, "DFFFE",
                DISPLAY_SCRIPT),
                this.commandBUMContainerFactory.displayScript(DISPLAY_SCRIPT.getBytes(),false).getCommandAsString());
    }

    public void testControlScript() {
        // Same check as for the display script, using the control-script multicast type.
        assertEquals(ProtocoleG4Helper.generateMulticatCommandForOneMessage(EnumCommandMulticastTypeG4.CONTROL_SCRIPT, "DFFFE",
                CONTROL_SCRIPT),
                this.commandBUMContainerFactory.controlScript(CONTROL_SCRIPT.getBytes(),false).getCommandAsString());
    }

    public void testStopMulticastMode() {
        // stopMulticastMode is given 1 here and must yield this fixed string.
        assertEquals("DFFFE:10F",this.commandBUMContainerFactory.stopMulticastMode(1).getCommandAsString());
    }

    public void testStartGlyphMulticastMode() {
        assertEquals("DFFFF:20A",this.commandBUMContainerFactory.startGlyphMulticastMode().getCommandAsString());
    }

    public void testStopBroadcastMode() {
        assertEquals("DFFFF:F00",this.commandBUMContainerFactory.stopBroadcastMode().getCommandAsString());
    }

    public void testCompactData() throws ProtocoleG4FactoryException {

        // The three calls differ only in the third int argument (5 or 3) and the boolean flag. The
        // expected strings keep the same address and payload and differ only in their last three
        // characters, so each row pins how those two inputs change the trailing field.
        assertEquals("BBBB:CCCCCCCCC000",this.commandBUMContainerFactory.compactData("BBBB".getBytes(),1,5,6,true, COMPACT_DATA.getBytes()).getCommandAsString());
        assertEquals("BBBB:CCCCCCCCC00A",this.commandBUMContainerFactory.compactData("BBBB".getBytes(),1,5,6,false, COMPACT_DATA.getBytes()).getCommandAsString());
        assertEquals("BBBB:CCCCCCCCC00B",this.commandBUMContainerFactory.compactData("BBBB".getBytes(),1,3,6,true, COMPACT_DATA.getBytes()).getCommandAsString());
    }

    public void testGeneratedScriptStructure() throws ProtocoleG4FactoryException {
        List<IndexedG4Image> indexedImageList = new ArrayList<IndexedG4Image>();

        // One compact data block with a single glyph placement, shared by all three scripts, so
        // each script block in the expected list opens with one COMPACT_DATA.
        BUMShelfLabel shelflabel1 = new BUMShelfLabel("1111".getBytes());
        BUMCompactData compactData = new BUMCompactData(null, shelflabel1);
        compactData.addCompactDataOrder(new BUMCompactDataPlaceGlyph(1, new IndexedG4Image(1, null,null), 1));

        BUMBatch batch = new BUMBatch();
        // The two constructor flags differ per script and match which of the display or control
        // bytecode each script is given below.
        BUMBatchScript scriptDSOnly = new BUMBatchScript(batch, true, false);
        scriptDSOnly.getDisplayScript().setGeneratedByteCode(this.DISPLAY_SCRIPT.getBytes());
        scriptDSOnly.getCompactDataContainer().addCompactData(compactData, true);

        BUMBatchScript scriptCSOnly = new BUMBatchScript(batch, false, true);
        scriptCSOnly.getControlScript().setGeneratedByteCode(this.CONTROL_SCRIPT.getBytes());
        scriptCSOnly.getCompactDataContainer().addCompactData(compactData, true);

        BUMBatchScript scriptDSCS = new BUMBatchScript(batch, true, true);
        scriptDSCS.getDisplayScript().setGeneratedByteCode(this.DISPLAY_SCRIPT.getBytes());
        scriptDSCS.getControlScript().setGeneratedByteCode(this.CONTROL_SCRIPT.getBytes());
        scriptDSCS.getCompactDataContainer().addCompactData(compactData, true);

        // All three scripts are added at position 0. The expected list puts the display-only block
        // first, the control-only block next and the combined block last.
        batch.addBatchScript(0, scriptDSOnly);
        batch.addBatchScript(0, scriptCSOnly);
        batch.addBatchScript(0, scriptDSCS);

        // The image list is still empty here, so no GLYPH command is expected.
        List<BUMCommandContainer> commandList = this.commandFactory.generateBUMCommandContainer(false,batch, indexedImageList);

        // 27 entries are expected. START_UNICAST and WAIT come first. Each script then gives
        // COMPACT_DATA and WAIT, each of its scripts followed by WAIT, and STOP_MULTICAST with
        // WAIT. The glyph phase without images is START_GLYPH_MULTICAST and two WAITs, then
        // STOP_BROADCAST and WAIT.
        this.checkCommandList(commandList,
                EnumBUMCommandType.START_UNICAST,       EnumBUMCommandType.WAIT,

                EnumBUMCommandType.COMPACT_DATA
                ,EnumBUMCommandType.WAIT
                ,EnumBUMCommandType.DISPLAY_SCRIPT      ,EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.STOP_MULTICAST ,EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.COMPACT_DATA
                ,EnumBUMCommandType.WAIT
                ,EnumBUMCommandType.CONTROL_SCRIPT      ,EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.STOP_MULTICAST ,EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.COMPACT_DATA
                ,EnumBUMCommandType.WAIT
                ,EnumBUMCommandType.DISPLAY_SCRIPT      ,EnumBUMCommandType.WAIT
                ,EnumBUMCommandType.CONTROL_SCRIPT      ,EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.STOP_MULTICAST ,EnumBUMCommandType.WAIT


                ,EnumBUMCommandType.START_GLYPH_MULTICAST,   EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.STOP_BROADCAST   ,EnumBUMCommandType.WAIT
        );

        // The batch is rebuilt with only the combined script, which keeps its earlier compact data
        // and gets the same block again. Two COMPACT_DATA entries are therefore expected back to
        // back, with one WAIT after the pair.
        batch = new BUMBatch();
        batch.addBatchScript(0, scriptDSCS);
        scriptDSCS.getCompactDataContainer().addCompactData(compactData, true);

        // A 10 by 10 RLE image with empty data, registered below under indices 1 and 2.
        G4Image image = new G4Image();
        image.setWidth(10);
        image.setHeight(10);
        image.setHorizontalFactor(1);
        image.setVerticalFactor(1);
        image.setLineStep(1);
        image.setCompressionType(EnumCompressionType.COMPRESSION_RLE);
        image.setImage(new Binary("".getBytes()));

        indexedImageList.add(new IndexedG4Image(1, image, null));
        indexedImageList.add(new IndexedG4Image(2, image, null));


        commandList = this.commandFactory.generateBUMCommandContainer(false,batch, indexedImageList);

        // The glyph phase now holds one GLYPH per registered image, each followed by WAIT, after
        // the extra WAIT that follows START_GLYPH_MULTICAST and its own WAIT.
        this.checkCommandList(commandList,
                EnumBUMCommandType.START_UNICAST,       EnumBUMCommandType.WAIT,

                EnumBUMCommandType.COMPACT_DATA

                ,EnumBUMCommandType.COMPACT_DATA
                ,EnumBUMCommandType.WAIT
                ,EnumBUMCommandType.DISPLAY_SCRIPT      , EnumBUMCommandType.WAIT
                ,EnumBUMCommandType.CONTROL_SCRIPT      , EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.STOP_MULTICAST , EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.START_GLYPH_MULTICAST,   EnumBUMCommandType.WAIT

                , EnumBUMCommandType.WAIT, EnumBUMCommandType.GLYPH    , EnumBUMCommandType.WAIT
                , EnumBUMCommandType.GLYPH    , EnumBUMCommandType.WAIT

                ,EnumBUMCommandType.STOP_BROADCAST   , EnumBUMCommandType.WAIT
        );
    }

    /**
     * Compares the actual command types with the expected ones position by position. It builds an
     * "expected - actual" table, one row per position, for the failure messages.
     */
    private void checkCommandList(List<BUMCommandContainer> commandList, EnumBUMCommandType... commands) {
        StringBuilder expectedScriptOrders = new StringBuilder("");

        boolean isError = false;
        int errorIndex = -1;
        // Runs to the longer of the two lengths so extra or missing commands show as null on one
        // side. For example, 3 actual and 5 expected give rows 0 to 4, with the actual side null
        // in rows 3 and 4.
        for (int index = 0; index <= Math.max(commandList.size(),commands.length) - 1; index++) {
            EnumBUMCommandType expectedType = null;
            EnumBUMCommandType realType = null;
            if (index < commandList.size()) {
                realType = commandList.get(index).getType();
            }
            if (index < commands.length) {
                expectedType = commands[index];
            }
            expectedScriptOrders.append(expectedType + " - " + realType + "\n");
            // Only the first mismatch is kept. A row with a null on either side never counts as a
            // mismatch, because the count check below catches those.
            if (!isError && expectedType != null && realType != null && !realType.equals(expectedType)) {
                isError = true;
                errorIndex = index;
            }
        }
        // The count is asserted first, so a length difference is reported before any type
        // mismatch, with the full table in the message.
        assertEquals("The number of generated command orders isn't fine.\n" +
                "Expected command orders: \n" + expectedScriptOrders, commands.length, commandList.size());

        // errorIndex stays at -1 when every compared pair matches.
        assertFalse("Failed on index: " + errorIndex + "\n" +
                "Expected Script orders: \n" + expectedScriptOrders, isError);
    }

    /**
     * Runs the length check once for each listed wait type.
     */
    public void testWaitBUMComandContainer() throws ProtocoleG4FactoryException {
        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.AFTER_STOP_BROADCAST);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_COMPACT_DATA);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_CONTROL_SCRIPT);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_DISPLAY_SCRIPT);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_GLYPH);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_START_GLYPH_MULTICAST);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_STOP_BROADCAST);

        this.checkWaitBUMComandContainer(EnumBUMWaitCommandType.BEFORE_STOP_MULTICAST);

    }

    public void checkWaitBUMComandContainer(EnumBUMWaitCommandType waitCommandType) {
        BUMCommandContainer bumCommandContainer = this.commandBUMContainerFactory.newBumCommandContainer(waitCommandType, true );
        bumCommandContainer.getCommandList();

        // Expected count: the command time in milliseconds divided by 11.25, truncated, plus one,
        // then passed through MathUtil.computeNextModulo8. For example, 100 ms gives 8.88,
        // truncated to 8, then 9 before that last step.
        double numberOfWhite = waitCommandType.getCommandTimeInMillisec()/11.25;
        int numberOfWhiteToGenerate = (int)numberOfWhite;
        numberOfWhiteToGenerate++;
        numberOfWhiteToGenerate = MathUtil.computeNextModulo8(numberOfWhiteToGenerate);


        // The command string length minus the number of entries in the command list must equal
        // that count.
        assertEquals("Le nombre de blancs + d'adresses est erroné", numberOfWhiteToGenerate, bumCommandContainer.getCommandAsString().length() - bumCommandContainer.getCommandList().size());

    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        // Runs after the base setUp and registers the test and emitter XML contexts with the
        // shared ContextFactory. initializeTransmission and HelperTestG4Factorization.initialize
        // then follow, in that order.
        ContextFactory.getInstance().addXMLApplicationContext(
                "test/ctx/test-emetteur-placeholder.xml",
                "test/core/test-etiquette-manager-mock.xml",
                "test/ctx/test-extern-mock-services.xml",
                "test/ctx/emission-context-mock.xml",
                "ctx/emetteur/emission-persistance-dao-context.xml",
                "ctx/emetteur/emission-list-manager.xml",
                "ctx/emetteur/emission-context.xml",
                "ctx/emetteur/emission-persistence-std-context.xml",
                "ctx/emetteur/eslmodel/eslModel.xml",
                "test/ctx/test-transmission-system-mock.xml");

        initializeTransmission();

        HelperTestG4Factorization.initialize();
    }

    /**
     * Each group spans one width band, checked at both ends and in between. Lengths up to 63 take
     * size code 0 and 6 bits, up to 1023 code 1 and 10 bits, up to 16383 code 2 and 14 bits, and
     * up to 262143 code 3 and 18 bits. Each upper bound is two to the bit width minus one.
     */
    public void testGlyphHeader() throws ProtocoleG4FactoryException {
        this.checkHeader(0, 6, 0);
        this.checkHeader(1, 6, 0);
        this.checkHeader(8, 6, 0);
        this.checkHeader(63, 6, 0);

        this.checkHeader(64, 10, 1);
        this.checkHeader(500, 10, 1);
        this.checkHeader(1023, 10, 1);

        this.checkHeader(1024, 14, 2);
        this.checkHeader(10002, 14, 2);
        this.checkHeader(16383, 14, 2);

        this.checkHeader(16384, 18, 3);
        this.checkHeader(20000, 18, 3);
        this.checkHeader(262143, 18, 3);
        // 262144 needs more than 18 bits, so the factory must throw ProtocoleG4FactoryException.
        // Returning from the catch passes the test; reaching fail means no exception came.
        try {
            this.checkHeader(262144, 22, 4);
        } catch (ProtocoleG4FactoryException e) {
            return;
        }
        fail("The preeceding test should not pass");

    }

    /**
     * Builds the expected header for a 20 by 10 image by hand and compares it with the output of
     * glyphMulticastHeader for the same values.
     */
    private void checkHeader(int dataLength, int bitCount, int bitCountSize) throws ProtocoleG4FactoryException {
        G4Image image = new G4Image();
        image.setHeight(10);
        image.setWidth(20);

        image.setCompressionType(EnumCompressionType.NO_COMPRESSION);
        image.setLineStep(1);
        image.setHorizontalFactor(2);
        image.setVerticalFactor(3);

        // The fixed 28-bit part: width and height minus one in 10 bits each (19 and 9 here), two
        // mode bits at 0, the line step bit, a reserved 0 bit, then the horizontal and vertical
        // factors minus one in 2 bits each (1 and 2 here).
        BitOutputStream invariantHeader = new BitOutputStream();
        invariantHeader.write(image.getWidth() -1,10); //Largeur de l'image (10 bits)
        invariantHeader.write(image.getHeight() -1,10); //Hauteur de l'image (10 bits)
        invariantHeader.write(0,2); //Mode Glyphe Template normal(0) ajuste starctching (1) ou réservé(2 ou 3)  (2 bits)
        invariantHeader.write(image.getLineStep()); //Step lige (1 bit)
        invariantHeader.write(0);  //Bit Réservé (1 bit)
        invariantHeader.write(image.getHorizontalFactor() - 1, 2); //Facteur de réduction horizontal(0 etoile ) (2 bits)
        invariantHeader.write(image.getVerticalFactor() - 1, 2); //Facteur de réduction vertical(0 étoile ) (2 bits)

        image.setImage(new Binary(dataLength,new byte[]{0}));
        
        // The variable part follows the copied fixed part: the 2-bit size code, then dataLength in
        // bitCount bits. The expected stream has no field for the compression type.
        BitOutputStream expectedResult = new BitOutputStream(invariantHeader.getBinary());
        expectedResult.write(bitCountSize,2);
        expectedResult.write(dataLength,bitCount); 
        
        BitOutputStream result = this.commandBUMContainerFactory.glyphMulticastHeader(image.getWidth(),image.getHeight(),
                EnumCompressionType.NO_COMPRESSION,image.getLineStep(),image.getHorizontalFactor(),image.getVerticalFactor(),
                image.getImage());

        // Both streams are compared as whole Binary values, so any extra or missing bit fails the
        // test.
        assertEquals(expectedResult.getBinary(), result.getBinary());
    }
}
