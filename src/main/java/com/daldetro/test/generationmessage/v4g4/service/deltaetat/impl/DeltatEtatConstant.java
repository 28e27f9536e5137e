/*
 * String and size constants shared by the G4 shelf-label delta-state tests: a label family id, a
 * screen size, the literal texts shown on screen, field keys (CHAMP_*) and template zone ids. The
 * visitor test reads the family id to type the label it builds. Several constants in different
 * groups hold the same string, so a lookup by value alone cannot tell which group a key came from.
 */
package com.daldetro.test.generationmessage.v4g4.service.deltaetat.impl;

import com.daldetro.commun.technical.graphics2d.Dimension2D;

/**
 * Only static final members are declared, and the class is final, so it cannot be subclassed.
 */
public final class DeltatEtatConstant {
    /**
     * Set as the type identifier of the label template in the visitor test, before the label is
     * built.
     */
    public static final String            G4_SHELF_LABEL_FAMILY_ID   = "G4_Family_BigScreen_RGBW_V1";
	
	/**
	 * Screen size given to Dimension2D as the pair (652, 452).
	 */
	public static final Dimension2D SCREEN_SIZE = new Dimension2D(652,452);
	
	/**
	 * Literal texts placed on screen as they are; the euro sign and comma are single symbols, the
	 * rest are upper-case French captions.
	 */
	public static final String EURO_SIGN_VALUE = "€";
	public static final String COMMA_VALUE = ",";
	public static final String CODEBALANCE_TEXT_VALUE = "CODE BALANCE";
	public static final String CALIBRE_TEXT_VALUE = "CALIBRE";
	public static final String PROMO_TEXT_VALUE = "PROMO";
	public static final String DATELIVRAISON_TEXT_VALUE = "DATE DE LIVRAISON";
	public static final String FACING_TEXT_VALUE = "FACING";
	public static final String CMDENCOURS_TEXT_VALUE = "CMD EN COURS";
	public static final String STOCK_TEXT_VALUE = "STOCK";
	public static final String RUPTURESTOCK_TEXT_VALUE = "RUPTURE DE STOCK";
	public static final String STOCK_MINI_TEXT_VALUE = "MINI";
	public static final String STOCK_ENCOURS_TEXT_VALUE = "EN COURS";
	public static final String STOCK_MAXI_TEXT_VALUE = "MAXI";
	
	//NOM NUMERO ZONE 1
	public static final String CHAMP_INTEGER_DISPLAY_ZONE_1 = "CHAMP_INTEGER_DISPLAY_ZONE_1";
	/**
	 * CHAMP_CALIBRE, CALIBRE and CALIBRE_TEXT_VALUE all hold "CALIBRE", so a field key, a zone id
	 * and a caption compare equal.
	 */
	public static final String CHAMP_CALIBRE 	= "CALIBRE";
	
	//NOM DECIMAL ZONE 1
	public static final String CHAMP_DECIMAL_DISPLAY_ZONE_1 = "CHAMP_DECIMAL_DISPLAY_ZONE_1";
	/**
	 * The field key here is "CODEBALANCE", with no underscore, while the matching zone id
	 * BALANCE_CODE is "BALANCE_CODE".
	 */
	public static final String CHAMP_CODEBALANCE 	= "CODEBALANCE";

	//NOM NUMERO PRIX VARIANT
	public static final String CHAMP_INTEGER_DISPLAY_ZONE_2 = "CHAMP_INTEGER_DISPLAY_ZONE_2";
	public static final String CHAMP_STOCKMINI 	= "STOCKMINI";


	//NOM DECIMAL PRIX VARIANT
	public static final String CHAMP_DECIMAL_DISPLAY_ZONE_2 = "CHAMP_DECIMAL_DISPLAY_ZONE_2";
	public static final String CHAMP_STOCKMAXI        = "STOCKMAXI"; 	
 

	//NOM EURO STRING 2
	public static final String CHAMP_PRICE_EURO_2 = "PRICE_EURO_2";
	public static final String CHAMP_DATELIVRAISON 	= "DATELIVRAISON";

	//NOM VIRGULE STRING 2
	public static final String CHAMP_PRICE_COMMA_2 = "PRIE_COMMA_2";

	public static final String SECONDARY_PRICE_ZONE = "SECONDARY_PRICE_ZONE";

	//NOM CHAMP STOCK
	public static final String CHAMP_STOCK              =  "STOCK"; 
	public static final String CHAMP_CMDENCOURS         =  "CMDENCOURS";	
	public static final String CHAMP_FACING              = "FACING";
	public static final String CHAMP_AVG_WEEK            = "AVG_WEEK";

	/**
	 * These field keys share their strings with zone ids further down: CHAMP_LIBELLE and LIBELLE
	 * are both "LIBELLE", and CHAMP_EAN and EAN are both "EAN".
	 */
	public static final String CHAMP_LIBELLE 			= "LIBELLE";
	public static final String CHAMP_EAN 				= "EAN";
	public static final String CHAMP_PRIXPRINCIPAL 		= "PRIXPRINCIPAL";
	public static final String CHAMP_PRIXSECONDAIRE 	= "PRIXSECONDAIRE";

	public static final String CHAMP_LOGO 				= "LOGO";

	/**
	 * Each CHAMP_TEXT_* value is the same string as the matching TEXT_* zone id below, for example
	 * "TEXT_21".
	 */
	public static final String CHAMP_TEXT_1          = "TEXT_1";
	public static final String CHAMP_TEXT_21         = "TEXT_21";
	public static final String CHAMP_TEXT_22         = "TEXT_22";
	public static final String CHAMP_TEXT_23         = "TEXT_23";
	public static final String CHAMP_TEXT_4          = "TEXT_4";

	//TECHNICAL ZONES
	public static final String TECHNICAL_ZONE = "TECHNICAL_ZONE";
	
	
	
	//NOM ZONE EAN -TEMPLATE ZONES ID
 
	public static final String EAN             = "EAN";
	/**
	 * Template zone ids start here; they name zones of the screen template, not field keys.
	 */
	public static final String LIBELLE         = "LIBELLE";
	
	//NOM TEXT ZONE 1
	public static final String TEXT_1          = "TEXT_1";
	 
	//NOM TEXT ZONE 21
	public static final String TEXT_21         = "TEXT_21";
	
	//NOM TEXT ZONE 22
	public static final String TEXT_22         = "TEXT_22";
    
	//NOM TEXT ZONE 23
	public static final String TEXT_23         = "TEXT_23";
	
	//NOM TEXT ZONE 4
	public static final String TEXT_4         = "TEXT_4";
	
	//NOM NUMERO ZONE 1
	public static final String PRICE_1      = "PRICE_1";


	//NOM NUMERO PRIX VARIANT
	public static final String PRICE_2      = "PRICE_2";

	

	 

	/**
	 * Zone ids for prices shown as separate integer and decimal zones; zone 1 and zone 2 each have
	 * their own pair.
	 */
	public static final String INTEGER_DISPLAY_ZONE_1 = "INTEGER_DISPLAY_ZONE_1"; 

	//NOM DECIMAL ZONE 1
	public static final String DECIMAL_DISPLAY_ZONE_1 ="DECIMAL_DISPLAY_ZONE_1";  

	 
	public static final String INTEGER_DISPLAY_ZONE_2 = "INTEGER_DISPLAY_ZONE_2";

	//NOM DECIMAL PRIX VARIANT
	public static final String DECIMAL_DISPLAY_ZONE_2 ="DECIMAL_DISPLAY_ZONE_2"; 

	//NOM EURO STRING
	public static final String PRICE_EURO_2        ="PRICE_EURO_2";

	//NOM COMMA STRING 2
	public static final String PRICE_COMMA_2         = "PRICE_COMMA_2";


	//NOM GROUPE PRIX PRINCIPAL - PRICE
	public static final String PRINCIPAL_PRICE      = "PRINCIPAL_PRICE";

	//NOM EURO
	public static final String EURO = "EURO";
	
	//NOM LOGO - PRODUCT LOGO, IMAGE
	public static final String ARTICLE_LOGO         = "LOGO";
	
	//NOM COMMA  - GROUPE PRIX SECONDAIRE
	public static final String COMMA          = "COMMA";
 
	/**
	 * Each FIX_-prefixed id is listed next to the plain id it pairs with by name, such as
	 * FIX_CALIBRE with CALIBRE.
	 */
	public static final String FIX_BALANCE_CODE = "FIX_BALANCE_CODE";
	public static final String BALANCE_CODE = "BALANCE_CODE";
	
	/**
	 * The constant name and its value differ: FIX_PROMO holds "FIX_SPRITE_PROMO", and lookups use
	 * the value.
	 */
	public static final String FIX_PROMO = "FIX_SPRITE_PROMO";
	
	public static final String FIX_CALIBRE = "FIX_CALIBRE";
	public static final String CALIBRE = "CALIBRE";
	
	//NOM upper LOGOIMAGE
	public static final String FACING_ARTICLE_LOGO = "FACING_IMAGE";
	
	/**
	 * The zone id here is "CMD_EN_COURS", with underscores, while the field key CHAMP_CMDENCOURS
	 * is "CMDENCOURS", so the two never match.
	 */
	public static final String FIX_CMD = "FIX_CMD_EN_COURS";
	public static final String CMDENCOURS = "CMD_EN_COURS";
	public static final String FIX_FACING_CIRCLE = "FIX_FACING_CIRCLE";
	public static final String FIX_FACING = "FIX_FACING_ZONE";
	public static final String FACING = "FACING";
	public static final String FIX_D_LIVRAISON_CIRCLE = "FIX_D_LIVRAISON_CIRCLE";
	public static final String FIX_D_LIVRAISON = "FIX_D_LIVRAISON";
	/**
	 * The zone id is "DATE_LIVRAISON", while the field key CHAMP_DATELIVRAISON is "DATELIVRAISON".
	 */
	public static final String DATELIVRAISON = "DATE_LIVRAISON";
	
	public static final String FIX_STOCK = "FIX_STOCK";
	/**
	 * FIX_RUPTURE_STOCK holds "FIX_SPRITE_STOCK", so the value does not repeat the constant name.
	 */
	public static final String FIX_RUPTURE_STOCK = "FIX_SPRITE_STOCK";
	public static final String FIX_STOCK_MINI_RECT = "FIX_STOCK_MINI_RECTANGLE";
	public static final String FIX_STOCK_MINI = "FIX_STOCK_MINI";
	public static final String STOCK_MINI = "STOCK_MINI";
	public static final String FIX_STOCK_ENCOURS_RECT = "FIX_STOCK_ENCOURS_RECTANGLE";
	public static final String FIX_STOCK_ENCOURS = "FIX_STOCK_ENCOURS";
	/**
	 * STOCK holds "STOCK_ENCOURS", not "STOCK"; the plain "STOCK" string belongs to CHAMP_STOCK.
	 */
	public static final String STOCK = "STOCK_ENCOURS";
	public static final String FIX_STOCK_MAXI_RECT = "FIX_STOCK_MAXI_RECTANGLE";
	public static final String FIX_STOCK_MAXI = "FIX_STOCK_MAXI";
	public static final String STOCK_MAXI = "STOCK_MAXI";
	
	
	
	
	
	
}
