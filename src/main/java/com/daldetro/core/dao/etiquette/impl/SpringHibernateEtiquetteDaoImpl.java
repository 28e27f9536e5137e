/*
 * Stores and queries shelf labels through Spring's HibernateTemplate: label rows
 * (PersistentEtiquette) are turned into Etiquette objects by convertPEtiquette, and removed labels
 * are first archived as EtiquetteHistorise. The same DAO manages two work queues, the emission
 * table (EtiquetteEnEmission, keyed by transaction number and source) and the day-repeat table
 * (EtiquetteDayRepeat), and searches articles that have at least one label. Identities are stored
 * without their store code, via a cloned copy from getIdentiteEtiquetteSansCodeMagasin. Article
 * searches fetch one row more than tailleMaximumElementDansRequete on a freshly created template,
 * and several methods reset the shared template's row limit to 0 in finally.
 * backDayRepeatNotSendEtiquette must run before supprimerEtiquetteDayRepeatEnEmission, because it
 * reads the very emission rows that the second call deletes.
 */
package com.daldetro.core.dao.etiquette.impl;

import com.daldetro.commun.mixte.transfertobject.article.Article;
import com.daldetro.commun.mixte.transfertobject.article.CodeArticle;
import com.daldetro.commun.mixte.transfertobject.emission.EnumSourceEmission;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.core.assistant.HelperSpringHibernateDaoImpl;
import com.daldetro.core.dao.etiquette.EtiquetteDayRepeat;
import com.daldetro.core.dao.etiquette.EtiquetteEnEmission;
import com.daldetro.core.dao.etiquette.EtiquetteHistorise;
import com.daldetro.core.dao.etiquette.FonctionnementEtiquette;
import com.daldetro.core.dao.etiquette.IEtiquetteDAO;
import com.daldetro.core.dao.etiquette.IPagedEtiquetteList;
import com.daldetro.core.dao.etiquette.PersistentEtiquette;
import com.daldetro.core.entite.etiquette.EnumEtiquetteState;
import com.daldetro.core.entite.etiquette.Etiquette;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;
import com.daldetro.core.entite.etiquette.SimplePersistentEtiquette;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * This class defines a low level dao to obtain, modify, and save an etiquette.
 */
public class SpringHibernateEtiquetteDaoImpl extends SesHibernateDaoSupport implements IEtiquetteDAO, InitializingBean {

    private static final String UNCHECKED = "unchecked";

    /**
     * Row cap injected by Spring for the article searches; those searches fetch one more row than
     * this so the caller can tell the cap was exceeded, e.g. a value of 50 fetches up to 51 and 51
     * rows back means more matches exist. Marked transient, so Java serialization skips it.
     */
    private transient int tailleMaximumElementDansRequete;

    /**
     * The maximum number of etiquettes on emission returned by getListEtiquetteEnEmission.
     */
    private static final int MAX_GET_ETIQUETTE_EMISSION = 1000;

    /**
     * Page size used by listeSimplePersistentEtiquetteWithType.
     */
    private static final int MAX_GET_IDENTITE_ETIQUETTE = 3000;

    /**
     * Bulk HQL update: every label whose code article matches both value and type loses its
     * article and takes the DELETED state, while the rows themselves stay. Both keys are compared
     * as text through String.valueOf. No match updates zero rows without error.
     */
    @Override
    public void removeArticleAndSetToDeleted(final CodeArticle codeArticle) throws DAOException {
        try {
            // The callback hands over the template's Session so the update can run as a single
            // executeUpdate statement instead of loading each entity.
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    session.createQuery("update PersistentEtiquette pe  SET pe.article=null,pe.state='"
                            + EnumEtiquetteState.DELETED.getIdentifiant() + "'"
                            + " WHERE pe.codeArticle.valeur=? and pe.codeArticle.type=?")
                            .setString(0, String.valueOf(codeArticle.getValeur()))
                            .setString(1, String.valueOf(codeArticle.getType()))
                            .executeUpdate();
                    // The template's result is ignored by this method, so the callback returns
                    // nothing useful.
                    return null;
                }

            });
        } catch (RuntimeException e) {
            // Every runtime failure, Hibernate or null argument alike, reaches callers as
            // DAOException.
            throw new DAOException(e);
        }
    }

    /**
     * Same effect as removeArticleAndSetToDeleted, but targets labels by the serial number of
     * their identity rather than by article code.
     */
    @Override
    public void putEtiquetteToDeleted(final String universalCodeAdress) throws DAOException {
        try {
            // Rejected before any database access: null, or a value shorter than 9 characters,
            // e.g. an 8-character address, throws with the offending value in the message.
            if (universalCodeAdress == null || universalCodeAdress.length() < 9) {
                throw new DAOException("the ESL for deleted has not a good universal address " + universalCodeAdress);
            }
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    // Matches on IdentiteEtiquette.serialNumber, so every label sharing that
                    // serial number is cleared and flagged DELETED in one statement.
                    session.createQuery("update PersistentEtiquette pe  SET pe.article=null,pe.state='"
                            + EnumEtiquetteState.DELETED.getIdentifiant() + "'" + " WHERE "
                            + " pe.IdentiteEtiquette.serialNumber = ?").setString(0, universalCodeAdress)
                            .executeUpdate();
                    return null;
                }

            });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Finds every label bound to the code article (value and type both matched as text) and
     * converts each one; with no match the result is an empty list, never null.
     */
    @Override
    public List<Etiquette> lireEtiquetteParCodeArticle(final CodeArticle codeArticle) throws DAOException {
        try {
            logger.debug("lireEtiquetteParCodeArticle");
            String requete = "from PersistentEtiquette pe where pe.codeArticle.valeur=?"
                    + " and pe.codeArticle.type=?";
            List<Etiquette> etiquetteList = new ArrayList<Etiquette>();
            List<PersistentEtiquette> persistentEtiquetteList = getHibernateTemplate().find(requete,
                    new Object[] { String.valueOf(codeArticle.getValeur()), String.valueOf(codeArticle.getType()) });
            // Guards the loop so a null result from find still yields the empty list built above.
            if (persistentEtiquetteList != null) {
                for (PersistentEtiquette pEtiquette : persistentEtiquetteList) {
                    Etiquette etiquette = convertPEtiquette(pEtiquette);
                    etiquetteList.add(etiquette);
                }
            }
            return etiquetteList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Counts every label row whatever its state, DELETED included.
     */
    @Override
    public int getTotalNumberLabels() throws DAOException {
        int result = 0;
        try {
            logger.debug("Compte le nombre d'étiquette");
            String requete = "select count(*) from PersistentEtiquette";
            List<?> list = getHibernateTemplate().find("select count(*) from PersistentEtiquette");
            // count(*) returns a single row; going through toString lets the parse work whatever
            // numeric type Hibernate returns, and a count above the int range fails as
            // NumberFormatException, wrapped below.
            result = Integer.valueOf(list.get(0).toString());
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
        return result;
    }

    /**
     * Builds a detached Etiquette from a persistent row by passing the row's objects (identity,
     * functioning, article, code article, dates) to the setters, plus its state and id. Only these
     * fields are set; any other Etiquette field keeps what the constructor gave it.
     */
    private Etiquette convertPEtiquette(PersistentEtiquette pEtiquette) {
        Etiquette etiquette = new Etiquette();

        FonctionnementEtiquette fonctionnementEtiquette = pEtiquette.getFonctionnementEtiquette();
        etiquette.setFonctionnementEtiquette(fonctionnementEtiquette);
        IdentiteEtiquette identiteEtiquette = pEtiquette.getIdentiteEtiquette();
        etiquette.setState(pEtiquette.getState());
        etiquette.setIdentiteEtiquette(identiteEtiquette);
        etiquette.setArticle(pEtiquette.getArticle());
        etiquette.setCodeArticle(pEtiquette.getCodeArticle());
        etiquette.setDateDeCreation(pEtiquette.getDateDeCreation());
        etiquette.setId(pEtiquette.getId());
        etiquette.setDateDeDerniereEmission(pEtiquette.getDateDeDerniereEmission());
        etiquette.setDateDeDerniereInit(pEtiquette.getDateDeDerniereInit());
        return etiquette;
    }

    /**
     * Looks up the single label with this long address and template number. Returns null when
     * nothing matches and throws DAOException when two or more match, so the pair is treated as
     * unique.
     */
    @Override
    public Etiquette lireEtiquetteParCodeEtiquette(final String codeEtiquette, final int idTemplateEtiquette)
            throws DAOException {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("lireEtiquetteParCodeEtiquette " + codeEtiquette + " with idTemplateEtiquette="
                        + idTemplateEtiquette);
            }
            String requete = "from PersistentEtiquette pe where pe.IdentiteEtiquette.adresseLongue=?"
                    + " and pe.FonctionnementEtiquette.numeroModeEtiquette='" + idTemplateEtiquette + "'";
            Etiquette etiquette = null;
            List<PersistentEtiquette> etiquetteList = getHibernateTemplate().find(requete,
                    new Object[] { codeEtiquette });
            if (etiquetteList != null && !etiquetteList.isEmpty()) {
                // More than one row is reported as an error rather than returning the first one,
                // so duplicates surface to the caller.
                if (etiquetteList.size() > 1) {
                    throw new DAOException("Several labels have the same codeEtiquette: " + codeEtiquette
                            + " and same idTemplate=" + idTemplateEtiquette);
                }
                PersistentEtiquette pEtiquette = etiquetteList.get(0);
                // A null element is skipped, leaving the result null as for no match.
                if (pEtiquette != null) {
                    etiquette = convertPEtiquette(pEtiquette);
                }
            }
            return etiquette;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Returns every label with this long address across all template numbers, converted one by
     * one; the loop assumes find returned a list, and no match gives an empty list.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<Etiquette> lireListEtiquetteParCodeEtiquette(final String codeEtiquette) throws DAOException {
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("lireEtiquetteParCodeEtiquette " + codeEtiquette);
            }
            String requete = "from PersistentEtiquette pe where pe.IdentiteEtiquette.adresseLongue=?";
            List<PersistentEtiquette> listEtiquettePersistent = getHibernateTemplate().find(requete,
                    new Object[] { codeEtiquette });
            List<Etiquette> listEtiquette = new ArrayList<Etiquette>();
            // Unlike the other finders there is no null check on the result list here.
            for (PersistentEtiquette pEtiquette : listEtiquettePersistent) {
                listEtiquette.add(convertPEtiquette(pEtiquette));
            }
            return listEtiquette;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Archives the label then deletes rows: the label is copied into a PersistentEtiquette (store
     * code stripped), wrapped in an EtiquetteHistorise and saved, and only afterwards are the
     * matching rows deleted. The delete matches every label of the same code article and template,
     * not only the one passed. The Etiquette must carry a template and a creation date; a null
     * there fails as NullPointerException, wrapped as DAOException.
     */
    @Override
    public void supprimerEtiquette(Etiquette etiquette, boolean onlyDeleted) throws DAOException {
        try {

            if (logger.isInfoEnabled()) {
                logger.info("supprimerEtiquette(" + etiquette + ")");
            }

            final PersistentEtiquette persEtiquette = new PersistentEtiquette(etiquette.getArticle(),
                    etiquette.getCodeArticle(),
                    getIdentiteEtiquetteSansCodeMagasin(etiquette.getIdentiteEtiquette()),
                    etiquette.getFonctionnementEtiquette(), etiquette.getState(), etiquette.getDateDeCreation(),
                    etiquette.getDateDeDerniereInit(), etiquette.getDateDeDerniereEmission());
            // Copies the database id onto the rebuilt entity so the history entry refers to the
            // same row as the original label.
            persEtiquette.setId(etiquette.getId());
            // History keeps the template's mode number and converts the creation date to a
            // Timestamp; saving it before the delete means the archive exists even though the
            // source rows are gone afterwards.
            EtiquetteHistorise etiqHistorise = new EtiquetteHistorise(persEtiquette, etiquette.getTemplateEtiquette()
                    .getNumeroModeEtiquette(), new Timestamp(etiquette.getDateDeCreation().getTime()),
                    etiquette.getDateDeDerniereInit(), etiquette.getDateDeDerniereEmission());
            getHibernateTemplate().saveOrUpdate(etiqHistorise);
            StringBuffer stringBuffer = new StringBuffer(100);
            // The template filter is appended as a literal, while the code article value and type
            // are bound at positions 0 and 1 just below.
            stringBuffer.append("delete from PersistentEtiquette pe where pe.codeArticle.valeur=?"
                    + " and pe.codeArticle.type=?" + " and pe.FonctionnementEtiquette.numeroModeEtiquette='"
                    + etiquette.getTemplateEtiquette().getId() + "'");
            final String valeurCodeArticle = String.valueOf(etiquette.getCodeArticle().getValeur());
            final String typeCodeArticle = String.valueOf(etiquette.getCodeArticle().getType());

            // With onlyDeleted set, only rows already in DELETED state are removed, e.g. those
            // flagged by removeArticleAndSetToDeleted or putEtiquetteToDeleted; active labels of
            // the same article survive.
            if (onlyDeleted) {
                stringBuffer.append(" and pe.state='" + EnumEtiquetteState.DELETED.getIdentifiant() + "'");
            }
            final String requete = stringBuffer.toString();
            // The query text and parameters are final copies so the anonymous callback can capture
            // them.
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException {
                    session.createQuery(requete).setString(0, valeurCodeArticle).setString(1, typeCodeArticle)
                            .executeUpdate();
                    return null;
                }
            });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Inserts a new row into the emission queue with save, so each call adds a row even if an
     * equal entry already exists.
     */
    @Override
    public void mettreEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws DAOException {
        try {
            logger.debug("mettreEtiquetteEnEmission " + etiquetteEnEmission);
            getHibernateTemplate().save(etiquetteEnEmission);
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Removes queue rows that match the entry's transaction number (literal), long address and
     * emission source (bound as text); they are loaded first and then deleted one by one through
     * deleteAll. No match deletes nothing and logs a size of 0.
     */
    @Override
    public void supprimerEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws DAOException {
        try {
            logger.debug("supprimerEtiquetteEnEmission " + etiquetteEnEmission);
            String requete = "from EtiquetteEnEmission erm where erm.numeroTransaction='"
                    + etiquetteEnEmission.getNumeroTransaction() + "' and erm.IdentiteEtiquette.adresseLongue=?"
                    + " and erm.sourceEmission=?";
            List<EtiquetteEnEmission> etiquetteList = getHibernateTemplate().find(requete, new Object[] {
                    String.valueOf(etiquetteEnEmission.getIdentiteEtiquette().getAdresseLongue()),
                    String.valueOf(etiquetteEnEmission.getSourceEmission()) });
            // deleteAll works on the loaded entities, so session-level delete handling applies to
            // each row.
            getHibernateTemplate().deleteAll(etiquetteList);
            logger.info("supprimerEtiquetteEnEmission. Size etiquetteList:" + etiquetteList.size());
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * This function retrieve a list of SimplePersistentEtiquette with a specific type. If the type is null, take all
     * the labels.
     * 
     * @param identifiantTypeEtiquette : the wanted identifant type etiquette
     * @param firstStart : index of the page to read, a negative value reads all the labels
     * @return the list found
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<SimplePersistentEtiquette> listeSimplePersistentEtiquetteWithType(final String identifiantTypeEtiquette,
            final int firstStart) throws DAOException {
        try {
            logger.debug("listeSimplePersistentEtiquetteWithType with argument " + firstStart + " and type etiquette id "
                    + identifiantTypeEtiquette);
            String requete;
            // A null type selects every label; both queries order by long address so consecutive
            // pages follow a stable order.
            if (null == identifiantTypeEtiquette) {
                requete = "from SimplePersistentEtiquette order by IdentiteEtiquette.adresseLongue asc";
            } else {
                requete = "from SimplePersistentEtiquette where FonctionnementEtiquette.identifiantTypeEtiquette=?"
                        + " order by IdentiteEtiquette.adresseLongue asc";
            }
            // With no type the parameter array is empty, so the binding loop below and the unpaged
            // find bind nothing.
            final Object[] parametres = null == identifiantTypeEtiquette ? new Object[0]
                    : new Object[] { identifiantTypeEtiquette };
            // A non-negative value is a page index: page n starts at row 3000 * n and holds at
            // most 3000 rows, e.g. firstStart 2 reads rows 6000 to 8999.
            if (firstStart >= 0) {
                return (List<SimplePersistentEtiquette>) getHibernateTemplate().execute(new HibernateCallback() {

                    public List<SimplePersistentEtiquette> doInHibernate(Session session) throws HibernateException,
                            SQLException {
                        Query query = session.createQuery(requete);
                        for (int i = 0; i < parametres.length; i++) {
                            query.setParameter(i, parametres[i]);
                        }
                        // The offset is computed in int, so it only fits for page indexes below
                        // 715828; 715828 * 3000 exceeds Integer.MAX_VALUE.
                        return query.setMaxResults(MAX_GET_IDENTITE_ETIQUETTE)
                                .setFirstResult(MAX_GET_IDENTITE_ETIQUETTE * firstStart).list();
                    }
                });
            } else {
                // A negative value reads every matching label in one list and logs a warning about
                // that use.
                logger.warn("listeSimplePersistentEtiquette : Not using this call in production with this parameter "
                        + firstStart);
                List<SimplePersistentEtiquette> identiteEtiquetteList = getHibernateTemplate().find(requete,
                        parametres);
                return identiteEtiquetteList;
            }
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            // Runs on every exit, normal or exception, setting the shared template's row limit to
            // 0, which HibernateTemplate treats as no limit.
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * Returns queue rows whose transaction number is at most transactionKey, capped at 1000 rows.
     * The query sets no order, so which 1000 rows come back when more exist is left to the
     * database.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<EtiquetteEnEmission> getListEtiquetteEnEmission(long transactionKey) throws DAOException {
        try {
            logger.debug("getListEtiquetteEnEmission:" + transactionKey);
            final String requete = "from EtiquetteEnEmission where numeroTransaction <=" + transactionKey;
            List<EtiquetteEnEmission> etiquetteEnEmission = (List<EtiquetteEnEmission>) getHibernateTemplate()
                    .execute(new HibernateCallback() {
                        public Object doInHibernate(Session session) throws HibernateException, SQLException {
                            return session.createQuery(requete).setMaxResults(MAX_GET_ETIQUETTE_EMISSION).list();
                        }
                    });
            // A null result from the callback is replaced by an empty list, so callers can always
            // iterate the result.
            if (etiquetteEnEmission == null) {
                return new ArrayList<EtiquetteEnEmission>();
            }
            logger.info("getListEtiquetteEnEmission. size=" + etiquetteEnEmission.size());
            return etiquetteEnEmission;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Fills in the emission source of the given entry and returns that same object: the first
     * queue row with the same technical group, long address and store code supplies it, and
     * without a match the source becomes the STANDARD name.
     */
    @Override
    public EtiquetteEnEmission getEtiquetteEnEmission(EtiquetteEnEmission etiquetteEnEmission) throws DAOException {
        try {
            logger.debug("supprimerEtiquetteEnEmission " + etiquetteEnEmission);
            String requete = "select sourceEmission from EtiquetteEnEmission erm where erm.IdentiteEtiquette.groupeTechnique=?"
                    + " and erm.IdentiteEtiquette.adresseLongue=?"
                    + " and erm.IdentiteEtiquette.codeMagasin=?";
            List<String> dayRepeatActionList = getHibernateTemplate().find(requete, new Object[] {
                    String.valueOf(etiquetteEnEmission.getIdentiteEtiquette().getGroupeTechnique()),
                    String.valueOf(etiquetteEnEmission.getIdentiteEtiquette().getAdresseLongue()),
                    String.valueOf(etiquetteEnEmission.getIdentiteEtiquette().getCodeMagasin()) });
            // Only the first source is used when several rows match.
            if (null != dayRepeatActionList && !dayRepeatActionList.isEmpty()) {
                etiquetteEnEmission.setSourceEmission(dayRepeatActionList.get(0));
            } else {
                etiquetteEnEmission.setSourceEmission(EnumSourceEmission.STANDARD.name());
            }
            return etiquetteEnEmission;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * Returns articles having at least one label whose field with template key cleTemplateChamp
     * contains valeurPartielle anywhere (pattern %value%), sorted by that field value. Articles
     * and labels are joined on code article value and type, so the query yields one row per
     * matching label pair.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<Article> donnerListArticleAyantEtiquetteParChamp(String valeurPartielle, String cleTemplateChamp)
            throws DAOException {
        try {
            logger.debug("donnerListArticleAyantEtiquetteParChamp");

            String requeteArticle = "select a from Article a, PersistentEtiquette pe left join a.champListe champ"
                    + " where champ.templateChamp.cle=?" + " and champ.valeur"
                    + " like ?" + " and a.codeArticle.valeur=pe.article.codeArticle.valeur"
                    + " and a.codeArticle.type=pe.article.codeArticle.type "
                    + " order by champ.valeur asc";
            // Ajout de +1 pour savoir si il y a plus de nombre maximum d'elements
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            // A fresh template carries the limit, so the shared template is not capped; the extra
            // row lets the caller detect overflow, e.g. a limit of 100 fetches 101.
            template.setMaxResults((tailleMaximumElementDansRequete + 1));
            List<Article> articleList = (List<Article>) template.find(requeteArticle,
                    new Object[] { cleTemplateChamp, "%" + valeurPartielle + "%" });
            return articleList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * Same search as donnerListArticleAyantEtiquetteParChamp, but both the stored value and the
     * pattern are passed through lower(), so the match and the sort ignore letter case.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<Article> donnerListArticleAyantEtiquetteParChampInsensitiveCase(String valeurPartielle, String cleTemplateChamp)
            throws DAOException {
        try {
            String requeteArticle = "select a from Article a, PersistentEtiquette pe left join a.champListe champ"
                    + " where champ.templateChamp.cle=?" + " and lower(" + "champ.valeur)"
                    + " like lower(?)"
                    + " and a.codeArticle.valeur=pe.article.codeArticle.valeur"
                    + " and a.codeArticle.type=pe.article.codeArticle.type"
                    + " order by lower(champ.valeur) asc";
            // Ajout de +1 pour savoir si il y a plus de nombre maximum d'elements
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            // One row more than the configured limit, on a separate template, as in the
            // case-sensitive search.
            template.setMaxResults((tailleMaximumElementDansRequete + 1));
            List<Article> articleList = (List<Article>) template.find(requeteArticle,
                    new Object[] { cleTemplateChamp, "%" + valeurPartielle + "%" });
            return articleList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * @see IEtiquetteDAO#donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<Article> donnerListArticleAyantEtiquetteParListeChampsInsensitiveCase(
            Map<String, List<String>> clesTemplateChampsValeursPartielles) throws DAOException {
        // Builds one query from a map of field keys to partial values: one left-joined field alias
        // per map entry, conditions appended by fillRequestForSearch, then the join to labels and
        // a sort on the first alias.
        logger.debug("donnerListArticleParListeChampsInsensitiveCase");

        StringBuilder requeteArticle = new StringBuilder(500);
        requeteArticle.append("select a from Article a, PersistentEtiquette pe ");
        // Aliases are numbered champ0 to champN-1 in map order, one for each entry, so the helper
        // can refer to each field separately.
        for (int i = 0; i < clesTemplateChampsValeursPartielles.size(); i++) {
            requeteArticle.append(" left join a.champListe champ" + i);
        }

        // The lines after this call append with " and ", so they rely on the helper having already
        // opened the where clause.
        HelperSpringHibernateDaoImpl.fillRequestForSearch(clesTemplateChampsValeursPartielles, requeteArticle);

        requeteArticle.append(" and a.codeArticle.valeur=pe.article.codeArticle.valeur");
        requeteArticle.append(" and a.codeArticle.type=pe.article.codeArticle.type");
        // The sort uses champ0, an alias that exists only when the map has at least one entry.
        requeteArticle.append(" order by lower(champ0.valeur) asc");
        // Ajout de +1 pour savoir si il y a plus de nombre maximum d'elements
        final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
        // The template is built and capped before the try, so a failure here is not converted to
        // DAOException.
        template.setMaxResults((tailleMaximumElementDansRequete + 1));
        try {
            // Several joins can return the same article more than once;
            // DistinctRootEntityResultTransformer keeps one instance per article.
            final ResultTransformer trans = DistinctRootEntityResultTransformer.INSTANCE;
            List<Article> articleList = (List<Article>) template.find(requeteArticle.toString());
            // The row cap is applied before duplicates are removed, so fewer than limit + 1
            // distinct articles can come back even when more match.
            return trans.transformList(articleList);
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }

    }

    /**
     * Returns labelled articles whose code value contains eanPartiel, shortest codes first and
     * then alphabetically, e.g. "123" ranks before "0123", which ranks before "1234".
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<Article> donnerListArticleAyantEtiquetteParValeurCodeArticle(String eanPartiel) throws DAOException {
        try {
            logger.debug("donnerListArticleAyantEtiquetteParValeurCodeArticle");

            String requeteArticle = "select a from Article a, PersistentEtiquette pe"
                    + " where a.codeArticle.valeur like ?" + " and a.codeArticle.valeur=pe.article.codeArticle.valeur"
                    + " and a.codeArticle.type=pe.article.codeArticle.type" + " order by length(a.codeArticle.valeur) asc"
                    + " , a.codeArticle.valeur asc";
            // Ajout de +1 pour savoir si il y a plus de nombre maximum d'elements
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            // Same limit-plus-one rule on a dedicated template as the field searches.
            template.setMaxResults((tailleMaximumElementDansRequete + 1));
            List<Article> articleList = (List<Article>) template.find(requeteArticle,
                    new Object[] { "%" + eanPartiel + "%" });
            return articleList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * Return the number of EtiquetteEnEmission even if same 'groupeTechnique' 
     * and 'codeAdresseLongue'
     * 
     * @return number of EtiquetteEnEmission
     * @throws DAOException technical exception
     */
    @SuppressWarnings({ UNCHECKED })
    public int donnerNombreEtiquetteEnEmissionAvecDoublon() throws DAOException {
        try {
            logger.debug("donnerNombreEtiquetteEnEmission.");
            String requete = "select count(*) from EtiquetteEnEmission";
            List<?> list = getHibernateTemplate().find("select count(*) from EtiquetteEnEmission");
            // Counts every row of the emission queue, so a label queued several times is counted
            // each time.
            return Integer.valueOf(list.get(0).toString());
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public int donnerNombreEtiquetteEnEmission() throws DAOException {
        // Counts distinct long addresses per template and adds the groups up: address A queued for
        // templates 1 and 2 plus B for template 1 gives 2 + 1 = 3. An empty queue yields no groups
        // and returns 0.
        try {
            logger.debug("donnerNombreEtiquetteDifferenteEnEmission.");

            String requete = "select count(distinct adresse_longue) from EtiquetteEnEmission group by template_etiquette_ref";
            List<?> countShelfLabelByTemplateEtiquetteList = getHibernateTemplate().find(
                    "select count(distinct adresse_longue) from EtiquetteEnEmission group by template_etiquette_ref");
            int countShelfLabel = 0;
            for (Object countShelfLabelByTemplateEtiquette : countShelfLabelByTemplateEtiquetteList) {
                // Each group count is parsed through toString, as for the other counts.
                countShelfLabel += Integer.valueOf(countShelfLabelByTemplateEtiquette.toString());
            }
            return countShelfLabel;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Returns the highest transaction number in the emission queue, or 0 when the queue is empty.
     */
    @Override
    public long getMaxTransactionKeyEtiquetteEnEmission() throws DAOException {
        try {
            logger.debug("getMaxTransactionKeyEtiquetteEnEmission:");
            String requete = "select max(numeroTransaction) from EtiquetteEnEmission";
            List<?> list = getHibernateTemplate().find("select max(numeroTransaction) from EtiquetteEnEmission");
            Object maxNumeroTransaction = list.get(0);
            // max() over an empty table yields one row holding null, which maps to 0.
            if (null == maxNumeroTransaction) {
                return 0L;
            }
            return Long.valueOf(maxNumeroTransaction.toString());
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Creates or updates a label from its parts and returns it as an Etiquette carrying the id the
     * entity holds after saveOrUpdate. The identity is stored as a copy without its store code.
     */
    @Override
    public Etiquette sauvegarderEtiquette(Article article, CodeArticle codeArticle, IdentiteEtiquette identEtiquette,
            EnumEtiquetteState state, FonctionnementEtiquette fonctEtiquette, Date dateDeCreation,
            Date dateDeDerniereInit, Date dateDeDerniereEmission) throws DAOException {
        // Checked before the try, so the IllegalArgumentException reaches the caller as is, not
        // wrapped in DAOException.
        if (null == dateDeCreation) {
            throw new IllegalArgumentException("dateDeCreation must be not null");
        }
        try {
            if (logger.isDebugEnabled()) {
                logger.debug("creerEtiquette " + identEtiquette);
            }
            PersistentEtiquette pEtiquette = new PersistentEtiquette(article, codeArticle,
                    getIdentiteEtiquetteSansCodeMagasin(identEtiquette), fonctEtiquette, state, dateDeCreation,
                    dateDeDerniereInit, dateDeDerniereEmission);
            getHibernateTemplate().saveOrUpdate(pEtiquette);
            return convertPEtiquette(pEtiquette);
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }

    }

    /**
     * Rebinds label ident to the article referenced by persistentEtiquetteBefore and copies over
     * its identity, functioning and last init date. A label in any state other than STANDARD is
     * brought back to STANDARD.
     */
    @Override
    public void updateEtiquetteArticle(Integer ident, PersistentEtiquette persistentEtiquetteBefore)
            throws DAOException {
        try {

            // load fetches the article by the id held by the given entity; a null article there
            // fails as NullPointerException, wrapped below.
            Article article = getHibernateTemplate().load(Article.class, persistentEtiquetteBefore.getArticle().getId());
            PersistentEtiquette persistentEtiquette = getHibernateTemplate().load(
                    PersistentEtiquette.class, ident);

            persistentEtiquette.setIdentiteEtiquette(persistentEtiquetteBefore.getIdentiteEtiquette());
            persistentEtiquette.setFonctionnementEtiquette(persistentEtiquetteBefore.getFonctionnementEtiquette());
            persistentEtiquette.setDateDeDerniereInit(persistentEtiquetteBefore.getDateDeDerniereInit());
            persistentEtiquette.setArticle(article);

            // Any other state, e.g. DELETED, is switched back to STANDARD, so a deleted label
            // becomes active again when re-bound to an article.
            if (!EnumEtiquetteState.STANDARD.equals(persistentEtiquette.getState())) {
                if (logger.isInfoEnabled()) {
                    logger.info("We create the shelfLabel which was deleted." + persistentEtiquette.getIdentiteEtiquette());
                }
                persistentEtiquette.setState(EnumEtiquetteState.STANDARD);
            }
            // The code article comes from the given entity's article, keeping the label's code
            // article consistent with the article set above.
            persistentEtiquette.setCodeArticle(persistentEtiquetteBefore.getArticle().getCodeArticle());
            // update writes the modified entity; persistentEtiquetteBefore itself is not saved.
            getHibernateTemplate().update(persistentEtiquette);
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Sets the last init date of one label by id through a bulk HQL update; entities already
     * loaded in the current session are not refreshed by such an update.
     */
    @Override
    public void updateEtiquetteDateDeDerniereInit(final Integer ident, final Date dateDeDerniereInit)
            throws DAOException {
        try {
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    // The id is written into the query text, and the date is bound as a timestamp
                    // at position 0.
                    Query query = session.createQuery(
                            "update PersistentEtiquette set dateDeDerniereInit=? WHERE id=" + ident)
                            .setTimestamp(0, dateDeDerniereInit);
                    query.executeUpdate();
                    return null;
                }

            });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Same pattern as updateEtiquetteDateDeDerniereInit, for the last emission date.
     */
    @Override
    public void updateEtiquetteDateDeDerniereEmission(final Integer ident, final Date dateDeDerniereEmission)
            throws DAOException {
        try {
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    // The id is written into the query text and the date bound as a timestamp, as
                    // in the init-date update.
                    Query query = session.createQuery(
                            "update PersistentEtiquette set dateDeDerniereEmission=? WHERE id=" + ident).setTimestamp(
                            0, dateDeDerniereEmission);
                    query.executeUpdate();
                    return null;
                }

            });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Returns a clone of the identity with its store code set to null, so the caller's object is
     * never changed; null in gives null out.
     */
    private IdentiteEtiquette getIdentiteEtiquetteSansCodeMagasin(IdentiteEtiquette identEtiquette) {
        IdentiteEtiquette identite;
        if (null == identEtiquette) {
            identite = null;
        } else {
            try {
                // A CloneNotSupportedException is turned into IllegalStateException, so callers
                // never see a checked exception from this copy.
                identite = (IdentiteEtiquette) identEtiquette.clone();
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
            identite.setCodeMagasin(null);
        }
        return identite;
    }

    /**
     * Counts every row of the day-repeat table.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public int donnerNombreEtiquetteDayRepeat() throws DAOException {
        try {
            logger.debug("donnerNombreEtiquetteDayRepeat:");
            String requete = "select count(*) from EtiquetteDayRepeat";
            List<?> maxNumeroTransaction = getHibernateTemplate().find("select count(*) from EtiquetteDayRepeat");
            return Integer.valueOf(maxNumeroTransaction.get(0).toString());
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Adds a day-repeat entry only when none exists yet for the same long address, store code and
     * technical group, so repeated calls leave a single row.
     */
    @Override
    public void mettreEtiquetteEnDayRepeat(EtiquetteDayRepeat etiquetteDayRepeat) throws DAOException {
        try {
            logger.debug("mettreEtiquetteEnDayRepeat avant sauvegarde " + etiquetteDayRepeat);
            String requete = "from EtiquetteDayRepeat edr where edr.IdentiteEtiquette.adresseLongue=?"
                    + " and edr.IdentiteEtiquette.codeMagasin=?"
                    + " and edr.IdentiteEtiquette.groupeTechnique=?";
            List<EtiquetteDayRepeat> listEtiquetteDayRepeat = getHibernateTemplate().find(requete, new Object[] {
                    String.valueOf(etiquetteDayRepeat.getIdentiteEtiquette().getAdresseLongue()),
                    String.valueOf(etiquetteDayRepeat.getIdentiteEtiquette().getCodeMagasin()),
                    String.valueOf(etiquetteDayRepeat.getIdentiteEtiquette().getGroupeTechnique()) });
            // An existing match means nothing is saved, and the call still succeeds.
            if (listEtiquetteDayRepeat.size() == 0) {
                getHibernateTemplate().save(etiquetteDayRepeat);
            }
            logger.debug("mettreEtiquetteEnDayRepeat apres sauvegarde " + etiquetteDayRepeat);
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Deletes every day-repeat row matching the identity's long address, store code and group,
     * using the finder below; none found deletes nothing.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public void supprimerEtiquetteEnDayRepeat(EtiquetteDayRepeat etiquetteDayRepeat) throws DAOException {
        try {
            logger.debug("supprimerEtiquetteEnDayRepeat " + etiquetteDayRepeat.getIdentiteEtiquette());
            List<EtiquetteDayRepeat> etiquetteDayRepeatList = getListEtiquetteDayRepeat(etiquetteDayRepeat.getIdentiteEtiquette());
            logger.debug(etiquetteDayRepeatList.size() + " étiquette(s) en dayRepeat supprimée(s)");
            getHibernateTemplate().deleteAll(etiquetteDayRepeatList);
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Finds day-repeat rows by long address, store code and technical group, each compared as text
     * through String.valueOf.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<EtiquetteDayRepeat> getListEtiquetteDayRepeat(IdentiteEtiquette identiteEtiquette) throws DAOException {
        try {
            String requete = "from EtiquetteDayRepeat edr where edr.IdentiteEtiquette.adresseLongue=?"
                    + " and edr.IdentiteEtiquette.codeMagasin=?" + " and edr.IdentiteEtiquette.groupeTechnique=?";
            return getHibernateTemplate().find(requete, new Object[] {
                    String.valueOf(identiteEtiquette.getAdresseLongue()),
                    String.valueOf(identiteEtiquette.getCodeMagasin()),
                    String.valueOf(identiteEtiquette.getGroupeTechnique()) });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Returns the first nombreMaxEtiquette day-repeat rows in ascending id order. The limit lives
     * on a dedicated template, and HibernateTemplate only applies a limit greater than 0, so 0 or
     * less returns every row.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<EtiquetteDayRepeat> getListEtiquetteDayRepeat(int nombreMaxEtiquette) throws DAOException {
        try {
            logger.debug("getListEtiquetteDayRepeat");
            final HibernateTemplate template = createHibernateTemplate(getSessionFactory());
            template.setMaxResults(nombreMaxEtiquette);
            String requete = "select edr from EtiquetteDayRepeat edr order by edr.id asc";
            List<EtiquetteDayRepeat> etiquetteDayRepeatList = template.find(requete);
            return etiquetteDayRepeatList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * Returns every day-repeat row, ordered by ascending id.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public List<EtiquetteDayRepeat> getListEtiquetteDayRepeat() throws DAOException {
        try {
            logger.debug("getListEtiquetteDayRepeat");
            String requete = "select edr from EtiquetteDayRepeat edr order by edr.id asc";
            List<EtiquetteDayRepeat> etiquetteDayRepeatList = getHibernateTemplate().find(requete);
            return etiquetteDayRepeatList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
    }

    /**
     * Empties the whole day-repeat table in one bulk delete.
     */
    @Override
    public void supprimerToutEtiquetteEnDayRepeat() throws DAOException {
        try {
            logger.debug("supprimerToutEtiquetteEnDayRepeat");
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException {
                    session.createQuery("delete from EtiquetteDayRepeat").executeUpdate();
                    return null;
                }

            });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * This overload takes no argument and empties the whole emission queue in one bulk delete,
     * whatever the transaction or source.
     */
    @Override
    public void supprimerEtiquetteEnEmission() throws DAOException {
        try {
            logger.debug("supprimerEtiquetteEnEmission");
            getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException {
                    session.createQuery("delete from EtiquetteEnEmission").executeUpdate();
                    return null;
                }

            });
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Exposes the injected row cap so callers can compare it with the size of a search result,
     * which is at most one larger.
     */
    @Override
    public int getTailleMaximumElementDansRequete() {
        return tailleMaximumElementDansRequete;
    }

    /**
     * Setter for Spring.
     * 
     * @param tailleMaximumElementDansRequete : taile maximum pour une requete vers la base
     */
    public void setTailleMaximumElementDansRequete(int tailleMaximumElementDansRequete) {
        this.tailleMaximumElementDansRequete = tailleMaximumElementDansRequete;
    }

    /**
     * This method will search corrupted technical groups of the labels and will fix values if some exists.
     * Field 'groupeTechnique' must contain a group name ending by 'F' for labels whose long address starts with 'B'.
     *
     * @return true if table contains corrupted values and corrections have been applied.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public boolean fixCorruptedDatabase() {
        boolean wasCorrupted = false;

        // Collects the distinct groups, among labels whose long address starts with B, that do not
        // end with F; a null group is not matched by NOT LIKE and stays untouched.
        String requete = "select DISTINCT IdentiteEtiquette.groupeTechnique from PersistentEtiquette "
                            + "where IdentiteEtiquette.groupeTechnique NOT LIKE '%F' AND IdentiteEtiquette.adresseLongue "
                            + "LIKE 'B%'";

        List<String> corruptedValues = (List<String>) getHibernateTemplate().find(requete);

        // The method does not convert exceptions to DAOException, so Hibernate failures reach the
        // caller unwrapped.
        if (corruptedValues != null && corruptedValues.size() > 0) {
            wasCorrupted = true;
            String firstChar = null;
            for (final String technicalGroup : corruptedValues) {
                // The corrected group keeps the first character and appends F, e.g. "AX" becomes
                // "AF" and "C" becomes "CF"; an empty group string makes substring throw
                // StringIndexOutOfBoundsException.
                firstChar = technicalGroup.substring(0, 1);
                final String correctedGroup = firstChar + "F";
                // Scoped to the same group and to B addresses, so labels with other addresses that
                // share the old group keep it.
                final String fixRequest = "update PersistentEtiquette set IdentiteEtiquette.groupeTechnique=?"
                                        + " where IdentiteEtiquette.groupeTechnique = ? AND IdentiteEtiquette.adresseLongue"
                                        + " LIKE 'B%'";

                // One bulk update runs per corrupted group, and the loop reports no count of rows
                // changed.
                getHibernateTemplate().execute(new HibernateCallback() {
                    public Object doInHibernate(Session session) throws HibernateException, SQLException {
                        return session.createQuery(fixRequest).setString(0, correctedGroup)
                                .setString(1, technicalGroup).executeUpdate();
                    }
                });
            }
        }

        return wasCorrupted;
    }

    /**
     * Only wraps the HQL text for later paging; no database access happens until
     * gimeShelfLabelList runs the query.
     */
    @Override
    public IPagedEtiquetteList gimeShelfLabelListByQuery(String hibernateQuery) throws DAOException {
        return new PagedEtiquetteList(hibernateQuery);
    }

    /**
     * Runs the stored query for one page and converts each row, e.g. start 40 and length 20 read
     * rows 40 to 59. The list must come from gimeShelfLabelListByQuery, since any other
     * implementation fails the cast, and the query must select PersistentEtiquette rows.
     */
    @Override
    @SuppressWarnings(value = { UNCHECKED })
    public List<Etiquette> gimeShelfLabelList(IPagedEtiquetteList pPagedEtiquetteList, int start, int length)
            throws DAOException {
        try {
            PagedEtiquetteList pagedEtiquetteList = (PagedEtiquetteList) pPagedEtiquetteList;
            // Uses the DAO's current session directly instead of a template callback.
            Query query = getSession().createQuery(pagedEtiquetteList.getHibernateQuery());
            query.setFirstResult(start);
            query.setMaxResults(length);
            List<Etiquette> etiquetteList = new ArrayList<Etiquette>();
            List<PersistentEtiquette> persistentEtiquetteList = (List<PersistentEtiquette>) query.list();
            if (persistentEtiquetteList != null) {
                for (PersistentEtiquette pEtiquette : persistentEtiquetteList) {
                    Etiquette etiquette = convertPEtiquette(pEtiquette);
                    etiquetteList.add(etiquette);
                }
            }
            return etiquetteList;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Removes from the emission queue every entry whose source is DAY_REPEAT, leaving other
     * sources in place.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public void supprimerEtiquetteDayRepeatEnEmission() throws DAOException {
        try {
            logger.debug("supprimerEtiquetteEnEmission Day repeat ");
            String requete = "from EtiquetteEnEmission erm where erm.sourceEmission='"
                    + EnumSourceEmission.DAY_REPEAT.name() + "'";
            List<EtiquetteEnEmission> etiquetteList = getHibernateTemplate().find(requete);
            // deleteAll is skipped when nothing matches; the count is still logged.
            if (null != etiquetteList && etiquetteList.size() > 0) {
                getHibernateTemplate().deleteAll(etiquetteList);
            }
            logger.info("supprimerEtiquetteEnEmission Day repeat. Size etiquetteList:" + etiquetteList.size());
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

    /**
     * Returns the emission source of the queue row matching the identity and transaction number,
     * or STANDARD when none matches. A stored name that is not an EnumSourceEmission constant
     * makes valueOf throw, wrapped as DAOException.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public EnumSourceEmission getEtiquetteSource(IdentiteEtiquette identiteEtiquette, Long numeroTransaction) throws DAOException {
        EnumSourceEmission result = EnumSourceEmission.STANDARD;
        try {
            logger.debug("source " + numeroTransaction);
            String requete = "select sourceEmission from EtiquetteEnEmission erm where " + "erm.IdentiteEtiquette.adresseLongue=?"
                    + " and erm.IdentiteEtiquette.codeMagasin=?"
                    + " and erm.IdentiteEtiquette.groupeTechnique=? and "
                    + "erm.numeroTransaction='" + numeroTransaction + "'";
            List<String> sources = getHibernateTemplate().find(requete, new Object[] {
                    String.valueOf(identiteEtiquette.getAdresseLongue()),
                    String.valueOf(identiteEtiquette.getCodeMagasin()),
                    String.valueOf(identiteEtiquette.getGroupeTechnique()) });
            if (null != sources && !sources.isEmpty()) {
                // The first matching row decides when several share the same keys.
                result = EnumSourceEmission.valueOf(sources.get(0));
            }
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
        return result;
    }

    /**
     * Copies each queued DAY_REPEAT emission back into the day-repeat table as a new
     * EtiquetteDayRepeat built from its identity. The emission rows stay, and no existing
     * day-repeat row is checked for, unlike mettreEtiquetteEnDayRepeat.
     */
    @Override
    public void backDayRepeatNotSendEtiquette() throws DAOException {
        try {
            logger.debug("get day repeat emissions");
            String requete = "from EtiquetteEnEmission erm where erm.sourceEmission='"
                    + EnumSourceEmission.DAY_REPEAT.name() + "'";
            List<EtiquetteEnEmission> sources = getHibernateTemplate().find(requete);
            if (null != sources) {
                for (EtiquetteEnEmission etiquetteEmission : sources) {
                    EtiquetteDayRepeat dayRepeatEtiquette = new EtiquetteDayRepeat(
                            etiquetteEmission.getIdentiteEtiquette());
                    // save inserts one day-repeat row for each emission entry found.
                    getHibernateTemplate().save(dayRepeatEtiquette);
                }
            }
        } catch (RuntimeException e) {
            throw new DAOException(e);
        } finally {
            getHibernateTemplate().setMaxResults(0);
        }
        logger.debug("Day repeat etiquette back to DR table");
    }

    /**
     * Same per-template distinct-address count as the no-argument overload, limited to one
     * emission source; the source name is written as a literal, and a null source fails as
     * NullPointerException, wrapped below.
     */
    @Override
    @SuppressWarnings({ UNCHECKED })
    public int donnerNombreEtiquetteEnEmission(EnumSourceEmission source) throws DAOException {
        try {
            logger.debug("donnerNombreEtiquetteDifferenteEnEmission.");

            String requete = "select count(distinct adresse_longue) from EtiquetteEnEmission WHERE "
                    + "sourceEmission='" + source.name() + "'" + " group by template_etiquette_ref";

            List<?> countShelfLabelByTemplateEtiquetteList = getHibernateTemplate().find(
                    requete);
            int countShelfLabel = 0;
            for (Object countShelfLabelByTemplateEtiquette : countShelfLabelByTemplateEtiquetteList) {
                // Group counts are added as in the no-argument overload; a source with no queued
                // rows returns 0.
                countShelfLabel += Integer.valueOf(countShelfLabelByTemplateEtiquette.toString());
            }
            return countShelfLabel;
        } catch (RuntimeException e) {
            throw new DAOException(e);
        }
    }

}
