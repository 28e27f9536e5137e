package allemission;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.commun.mixte.transfertobject.article.AbstractChamp;
import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.template.ExtendedPattern;
import com.daldetro.commun.mixte.transfertobject.template.TemplateArticle;
import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;
import com.daldetro.commun.technical.spring.context.ContextFactory;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.core.entite.template.EnumTypeSegmentEtiquette;
import com.daldetro.core.entite.template.EnumTypeValeur;
import com.daldetro.core.service.etiquette.IEtiquetteMgr;
import com.daldetro.core.service.template.impl.MockTemplateMgr;
import com.daldetro.emissionmessage.service.impl.TransmissionAdapter;
import com.daldetro.generationmessage.service.ICreateurMsg;
import com.daldetro.test.emission.entite.HelperTestEmission;
import com.daldetro.tools.testunitaire.EtiquetteBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Base of the emission tests of one firmware family. The Spring contexts come from the
 * ContextFactory (its system property, then what the tests add); setUp points the transmission
 * adapter at the mock transmission system of the family, unless a test overrides
 * initializeTransmission.
 */
public abstract class AbstractEmetteurTestCase extends AbstractTest {

	/** Store code of the labels built by newEtiquette. */
	private static final String CODE_MAGASIN = "123";

	/** Article field whose value the labels built by newEtiquette show. */
	private static final String CLE_CHAMP_VALEUR = "VALEUR";

	protected final Logger logger = Logger.getLogger(getClass());

	protected EnumFamilleFirmwareEtiquette familleFirmwareEtiquette;

	public AbstractEmetteurTestCase(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette) {
		super();
		this.familleFirmwareEtiquette = familleFirmwareEtiquette;
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		initializeTransmission();
	}

	/**
	 * Points the transmission adapter at the mock transmission system of the family.
	 */
	protected void initializeTransmission() {
		((TransmissionAdapter) ServiceLocator.gimeTransmissionAdapter()).setTransmissionSystemMgr(ServiceLocator
				.gimeTransmissionSystemMockMgr(familleFirmwareEtiquette));
	}

	/**
	 * @return the message creator of the family
	 */
	protected ICreateurMsg getCreateurMsg() {
		switch (familleFirmwareEtiquette) {
		case G4:
			return ServiceLocator.gimeCreateurMsgG4();
		case V4:
			return ServiceLocator.gimeCreateurMsgX4();
		default:
			return (ICreateurMsg) ContextFactory.getInstance().getRessource("CreateurMsgV2Impl");
		}
	}

	protected IEtiquetteMgr getEtiquetteMgr() {
		return (IEtiquetteMgr) ContextFactory.getInstance().getRessource("IEtiquetteMgr");
	}

	protected MockTemplateMgr getTemplateMgr() {
		return (MockTemplateMgr) ContextFactory.getInstance().getRessource("ITemplateMgr");
	}

	/**
	 * @return a label of the family in store "123", with no value
	 */
	protected Etiquette newEtiquette(final String adresseLongue) {
		return newEtiquette(CODE_MAGASIN, adresseLongue);
	}

	protected Etiquette newEtiquette(final String codeMagasin, final String adresseLongue) {
		return newEtiquette(codeMagasin, adresseLongue, null);
	}

	protected Etiquette newEtiquette(final String codeMagasin, final String adresseLongue, final Integer valeur) {
		return newEtiquette(familleFirmwareEtiquette, codeMagasin, adresseLongue, valeur);
	}

	/**
	 * @param valeur the value shown on the first display of the label, null for none
	 * @return a label of the family, its article holding the value
	 */
	public static Etiquette newEtiquette(final EnumFamilleFirmwareEtiquette familleFirmwareEtiquette, final String codeMagasin,
			final String adresseLongue, final Integer valeur) {
		final EtiquetteBuilder etiquetteBuilder = new EtiquetteBuilder(true);
		switch (familleFirmwareEtiquette) {
		case V2:
			etiquetteBuilder.getTemplateBuild().setIdentifiantTypeEtiquette(HelperTestEmission.IDENTIFIANT_TYPE_ETIQUETTE_V2);
			break;
		case G4:
			etiquetteBuilder.getTemplateBuild().setIdentifiantTypeEtiquette(HelperTestEmission.IDENTIFIANT_TYPE_ETIQUETTE_G4);
			break;
		default:
			etiquetteBuilder.getTemplateBuild().setIdentifiantTypeEtiquette(HelperTestEmission.IDENTIFIANT_TYPE_ETIQUETTE_X4);
			break;
		}
		etiquetteBuilder.setCodeMagasin(codeMagasin);
		etiquetteBuilder.setAdresseLongue(adresseLongue);
		final TemplateChamp templateChamp = new TemplateChamp(CLE_CHAMP_VALEUR);
		etiquetteBuilder.addTemplateSegmentLCD(0, 0, 0, 0, EnumTypeValeur.NUMERIQUE, null, "M0", EnumTypeSegmentEtiquette.NUMERIQUE, "A0",
				new ExtendedPattern(".*"), templateChamp);
		final TemplateArticle templateArticle = new TemplateArticle();
		templateArticle.addTemplateChamp(templateChamp);
		final Article article = templateArticle.newInstance();
		if (null != valeur) {
			for (final AbstractChamp champ : article.getChampListe()) {
				champ.setValeur(valeur.toString());
			}
		}
		return etiquetteBuilder.getBuild(article, EnumEtiquetteState.STANDARD);
	}

	/**
	 * @return the first value of the label's article that is set, -1 when none is
	 */
	public static int getFirstSettedValue(final ShelfLabelForJoafip etiquette) {
		for (final String valeur : etiquette.gimeArticleValueList()) {
			if (null != valeur) {
				return Integer.parseInt(valeur);
			}
		}
		return -1;
	}

	/**
	 * @return a copy of the object, written and read back by Java serialization
	 */
	protected Object serializeTest(final Object object) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream outputStream = new ObjectOutputStream(bytes);
			outputStream.writeObject(object);
			outputStream.close();
			final ObjectInputStream inputStream = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
			try {
				return inputStream.readObject();
			} finally {
				inputStream.close();
			}
		} catch (final IOException e) {
			throw new IllegalStateException(e);
		} catch (final ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the messages of the batch that are not empty
	 */
	protected static List<byte[]> suppressEmptyMessage(final List<byte[]> messages) {
		final List<byte[]> result = new ArrayList<byte[]>();
		for (final byte[] message : messages) {
			if (null != message && message.length > 0) {
				result.add(message);
			}
		}
		return result;
	}
}
