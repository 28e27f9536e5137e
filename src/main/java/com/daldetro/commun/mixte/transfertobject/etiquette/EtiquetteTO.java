package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;

import java.io.Serializable;

/**
 * Etiquette electronique associee a un article.
 */
public class EtiquetteTO implements Serializable
{
    /**
     * A fixed serialVersionUID keeps streams written earlier readable; change it only when the
     * serialized fields stop being compatible.
     */
    private static final long serialVersionUID = -5107818654118156782L;

    private int modeEtiquette;

    private CodeArticle codeArticle;

    private IIdentiteEtiquetteTO identiteEtiquette;

    private int page;

    private String serialNumber;

    /**
     * Constructeur.
     * 
     * @param modeEtiquette
     * @param codeArticle
     * @param identiteEtiquette
     * @param page
     * @param serialNumber
     */
    public EtiquetteTO(final int modeEtiquette, final CodeArticle codeArticle,
            final IIdentiteEtiquetteTO identiteEtiquette, final int page, final String serialNumber)
    {
        // Nothing is checked or copied: null and any int are accepted, and the object keeps the
        // given references, so later changes made through them show here.
        super();
        this.modeEtiquette = modeEtiquette;
        this.codeArticle = codeArticle;
        this.identiteEtiquette = identiteEtiquette;
        this.page = page;
        this.serialNumber = serialNumber;
    }

    /**
     * @return Returns the codeArticle.
     */
    public CodeArticle getCodeArticle()
    {
        return codeArticle;
    }

    /**
     * @return Returns the modeEtiquette.
     */
    public int getModeEtiquette()
    {
        return modeEtiquette;
    }

    /**
     * @return Returns the identiteEtiquette.
     */
    public IIdentiteEtiquetteTO getIdentiteEtiquette()
    {
        return identiteEtiquette;
    }

    /**
     * @return Returns the page.
     */
    public int getPage()
    {
        return page;
    }

    /**
     * @return Returns the serialNumber.
     */
    public String getSerialNumber()
    {
        return serialNumber;
    }

    /**
     * @param codeArticle The codeArticle to set.
     */
    public void setCodeArticle(CodeArticle codeArticle)
    {
        this.codeArticle = codeArticle;
    }

    /**
     * @param identiteEtiquette The identiteEtiquette to set.
     */
    public void setIdentiteEtiquette(IIdentiteEtiquetteTO identiteEtiquette)
    {
        this.identiteEtiquette = identiteEtiquette;
    }

    /**
     * @param modeEtiquette The modeEtiquette to set.
     */
    public void setModeEtiquette(int modeEtiquette)
    {
        this.modeEtiquette = modeEtiquette;
    }

    /**
     * @param page The page to set.
     */
    public void setPage(int page)
    {
        this.page = page;
    }

    /**
     * @param serialNumber The serialNumber to set.
     */
    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Every field except identiteEtiquette goes through append(Object), so a null field prints
        // as "null".
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\nelectronic label mods=");
        stringBuilder.append(modeEtiquette);
        stringBuilder.append("\nitem code=");
        stringBuilder.append(codeArticle);
        stringBuilder.append("  serialNumber=");
        stringBuilder.append(serialNumber);
        stringBuilder.append("\nbegin of electronic label identity:\n");
        // This line calls toString() itself, so identiteEtiquette must not be null when this
        // object is printed, or a NullPointerException is thrown.
        stringBuilder.append(identiteEtiquette.toString());
        stringBuilder.append("\nend of electronic label identity\n");

        return stringBuilder.toString();
    }
}
