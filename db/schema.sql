-- Tables of the server, as the Hibernate mappings of src/main/resources/hbm describe them (the
-- session factory validates them at start), the autorisations that users are given, and the job
-- store of the task manager (Quartz 1.8, QRTZ_ tables). Run by the role ses on the database ses:
--   PGPASSWORD=ses psql -h localhost -U ses -d ses -v ON_ERROR_STOP=1 -f db/schema.sql
-- Running it again leaves existing tables and rows as they are.

create sequence if not exists hibernate_sequence;

-- configurations
create table if not exists configuration (
	id integer not null primary key,
	valeur_xml text
);

create table if not exists configuration_historise (
	id integer not null primary key,
	valeur_xml text,
	date_creation timestamp,
	type_de_configuration integer
);

-- users
create table if not exists autorisation (
	id integer not null primary key,
	valeur varchar(255)
);

create table if not exists utilisateur (
	id integer not null primary key,
	identifiant varchar(255),
	full_name varchar(255),
	password varchar(255),
	handheld_code varchar(255)
);

create table if not exists utilisateur_autorisation (
	utilisateur_ref integer not null references utilisateur,
	autorisation_ref integer not null references autorisation,
	primary key (utilisateur_ref, autorisation_ref)
);

-- templates
create table if not exists template_champ (
	id integer not null primary key,
	cle varchar(255),
	description varchar(255),
	est_imprimable boolean,
	est_coefficient boolean,
	mappe_sur_etiquette boolean,
	pattern varchar(255),
	negative_match boolean,
	zero_valid boolean,
	est_imprime_si_modifie boolean,
	est_collectif boolean,
	valeur_fixe varchar(255),
	update_origin varchar(255),
	liste_de_valeur boolean
);

create table if not exists template_etiquette (
	id integer not null primary key,
	identifiant_type_etiquette varchar(255),
	duree_clignotement bigint,
	duree_scrolling bigint,
	duree_affichage_information_recente bigint
);

create table if not exists template_page (
	id integer not null primary key,
	est_page_par_defaut boolean,
	mode_affichage_page varchar(255),
	afficher_par_temporisation boolean,
	num_sequence integer,
	description varchar(255),
	duree_changement_de_page bigint,
	template_etiquette_ref integer references template_etiquette,
	position integer
);

create table if not exists template_lcd (
	id integer not null primary key,
	template_champ_ref integer references template_champ,
	activation_state varchar(255),
	pattern varchar(255),
	negative_match boolean,
	description varchar(255),
	hors_page boolean,
	template_page_ref integer references template_page
);

create table if not exists template_alternance (
	id integer not null primary key,
	duree_alternance bigint,
	id_template_screen_g4 integer,
	num_screen_memory_g4 integer,
	template_lcd_ref integer references template_lcd,
	position integer
);

create table if not exists template_segment_lcd (
	id integer not null primary key,
	id_segment varchar(255),
	est_affichable_si_valeur_vaut_zero boolean,
	type_association_champ varchar(255),
	cle_template_champ varchar(255),
	valeur_fixe varchar(255),
	valeur_par_defaut varchar(255),
	est_utilise boolean,
	pattern varchar(255),
	negative_match boolean,
	type_segment varchar(255),
	type_valeur varchar(255),
	id_memoire varchar(255),
	id_memoire_intermediaire varchar(255),
	operation boolean,
	operateur varchar(255),
	operand1_ref integer references template_segment_lcd,
	operand2_ref integer references template_segment_lcd,
	valeur_max integer,
	longueur_max integer,
	mode_affichage_page varchar(255),
	template_etiquette_ref integer references template_etiquette,
	template_alternance_ref integer references template_alternance,
	template_segment_lcd_ref integer references template_segment_lcd
);

create table if not exists template_sticker (
	id integer not null primary key,
	cle varchar(255)
);

create table if not exists template_layout (
	id integer not null primary key,
	cle varchar(255)
);

create table if not exists template_layout_position (
	id integer not null primary key,
	pos_x integer,
	pos_y integer,
	template_layout_ref integer references template_layout,
	template_sticker_ref integer references template_sticker
);

create table if not exists template_label (
	id integer not null primary key,
	cle varchar(255),
	posx integer,
	posy integer,
	taille varchar(255),
	type varchar(255),
	rotation varchar(255),
	multix integer,
	multiy integer,
	suffixe varchar(255),
	prefixe varchar(255),
	separateur varchar(255),
	nb_ligne integer,
	longueur integer,
	hauteur integer,
	formatage varchar(255),
	type_code_bar varchar(255),
	lisible_humain varchar(255),
	hauteur_code_bar integer,
	longueur_code_bar integer,
	precision_nombre integer,
	conditionne boolean,
	champ_conditionne varchar(255),
	pattern varchar(255),
	negative_match boolean,
	reverse boolean,
	length_dots integer,
	alignment varchar(255),
	area_length integer,
	template_layout_ref integer references template_layout
);

-- articles
create table if not exists article (
	id integer not null primary key,
	code_article varchar(255),
	type_code_article varchar(255),
	code_produit varchar(255),
	date_creation timestamp
);

create table if not exists champ (
	id integer not null primary key,
	classe varchar(255) not null,
	date_derniere_maj timestamp,
	valeur varchar(255),
	template_champ_ref integer references template_champ,
	article_ref integer references article,
	position integer
);

create table if not exists article_historise (
	id integer not null primary key,
	date_creation timestamp,
	date_suppression timestamp,
	code_article varchar(255),
	type_code_article varchar(255),
	code_produit varchar(255),
	id_article_ref integer
);

create table if not exists champ_historise (
	id integer not null primary key,
	date_creation timestamp,
	date_suppression timestamp,
	cle varchar(255),
	est_imprimable boolean,
	est_coefficient boolean,
	mappe_sur_etiquette boolean,
	valeur varchar(255),
	article_historise_id integer,
	pattern varchar(255),
	negative_match boolean,
	zero_valid boolean,
	liste_de_valeur boolean
);

-- shelf labels
create table if not exists etiquette (
	id integer not null primary key,
	identifiant_type_etiquette varchar(255),
	template_etiquette_ref integer,
	page_courante integer,
	code_magasin varchar(255),
	adresse_courte varchar(255),
	adresse_longue varchar(255),
	groupe_technique varchar(255),
	serial_number varchar(255),
	state varchar(255),
	code_article varchar(255),
	type_code_article varchar(255),
	article_ref integer references article,
	date_de_creation timestamp,
	date_de_derniere_emission timestamp,
	date_de_derniere_init timestamp
);

create table if not exists etiquette_historise (
	id integer not null primary key,
	date_creation timestamp,
	date_suppression timestamp,
	code_article varchar(255),
	type_code_article varchar(255),
	code_magasin varchar(255),
	adresse_courte varchar(255),
	adresse_longue varchar(255),
	groupe_technique varchar(255),
	serial_number varchar(255),
	type_template integer,
	date_de_derniere_emission timestamp,
	date_de_derniere_init timestamp
);

create table if not exists etiquette_en_emission (
	id integer not null primary key,
	code_magasin varchar(255),
	adresse_courte varchar(255),
	adresse_longue varchar(255),
	groupe_technique varchar(255),
	serial_number varchar(255),
	numero_transaction bigint,
	source_emission varchar(255),
	template_etiquette_ref integer
);

create table if not exists etiquette_day_repeat (
	id integer not null primary key,
	code_magasin varchar(255),
	adresse_courte varchar(255),
	adresse_longue varchar(255),
	groupe_technique varchar(255),
	serial_number varchar(255)
);

-- batches
create table if not exists article_batch (
	id bigint not null primary key,
	name varchar(255),
	creation_date timestamp,
	article_batch_type varchar(255)
);

create table if not exists article_entity (
	id integer not null primary key,
	code_article varchar(255),
	type_code_article varchar(255),
	article_batch_ref bigint references article_batch,
	position integer
);

create table if not exists shelf_label_batch (
	id bigint not null primary key,
	comment varchar(255),
	handheld_operation_count integer,
	operation_date timestamp,
	handheld_code varchar(255),
	client_name varchar(255)
);

create table if not exists shelf_label_entity (
	id integer not null primary key,
	long_address varchar(255),
	code_article varchar(255),
	type_code_article varchar(255),
	shelf_label_mode integer,
	creation_date timestamp,
	serial_number varchar(255),
	shelf_label_batch_ref bigint references shelf_label_batch,
	position integer
);

-- integration reports and supervisor events
create table if not exists report_input_manager (
	id integer not null primary key,
	file_name varchar(255),
	read_line_count integer,
	error_line_count integer,
	read_linked_line_count integer,
	error_linked_line_count integer,
	warning_line_count integer,
	deferred_line_count integer,
	ignored_line_count integer,
	integration_start_date timestamp,
	integration_end_date timestamp,
	path_file_ok varchar(255),
	path_file_warning varchar(255),
	path_file_error varchar(255),
	count_item_added integer,
	count_item_modified integer,
	count_item_deleted integer,
	reason_for_failure text,
	count_emission integer,
	state_report varchar(255)
);

create table if not exists evenement (
	id bigint not null primary key,
	classe varchar(255) not null,
	debut timestamp,
	fin timestamp,
	event_type integer,
	domain integer,
	action integer,
	texte text
);

-- the autorisations (roles) that users can be given
insert into autorisation (id, valeur)
	select nextval('hibernate_sequence'), r.valeur
	from (values ('ROLE_SUPERVISEUR'), ('ROLE_ADMINISTRATEUR'), ('ROLE_EXECUTANT'), ('ROLE_SYSTEM')) as r (valeur)
	where not exists (select 1 from autorisation a where a.valeur = r.valeur);

-- Quartz 1.8 job store (JobStoreTX with the PostgreSQLDelegate)
create table if not exists qrtz_job_details (
	job_name varchar(200) not null,
	job_group varchar(200) not null,
	description varchar(250),
	job_class_name varchar(250) not null,
	is_durable boolean not null,
	is_volatile boolean not null,
	is_stateful boolean not null,
	requests_recovery boolean not null,
	job_data bytea,
	primary key (job_name, job_group)
);

create table if not exists qrtz_job_listeners (
	job_name varchar(200) not null,
	job_group varchar(200) not null,
	job_listener varchar(200) not null,
	primary key (job_name, job_group, job_listener),
	foreign key (job_name, job_group) references qrtz_job_details (job_name, job_group)
);

create table if not exists qrtz_triggers (
	trigger_name varchar(200) not null,
	trigger_group varchar(200) not null,
	job_name varchar(200) not null,
	job_group varchar(200) not null,
	is_volatile boolean not null,
	description varchar(250),
	next_fire_time bigint,
	prev_fire_time bigint,
	priority integer,
	trigger_state varchar(16) not null,
	trigger_type varchar(8) not null,
	start_time bigint not null,
	end_time bigint,
	calendar_name varchar(200),
	misfire_instr smallint,
	job_data bytea,
	primary key (trigger_name, trigger_group),
	foreign key (job_name, job_group) references qrtz_job_details (job_name, job_group)
);

create table if not exists qrtz_simple_triggers (
	trigger_name varchar(200) not null,
	trigger_group varchar(200) not null,
	repeat_count bigint not null,
	repeat_interval bigint not null,
	times_triggered bigint not null,
	primary key (trigger_name, trigger_group),
	foreign key (trigger_name, trigger_group) references qrtz_triggers (trigger_name, trigger_group)
);

create table if not exists qrtz_cron_triggers (
	trigger_name varchar(200) not null,
	trigger_group varchar(200) not null,
	cron_expression varchar(120) not null,
	time_zone_id varchar(80),
	primary key (trigger_name, trigger_group),
	foreign key (trigger_name, trigger_group) references qrtz_triggers (trigger_name, trigger_group)
);

create table if not exists qrtz_blob_triggers (
	trigger_name varchar(200) not null,
	trigger_group varchar(200) not null,
	blob_data bytea,
	primary key (trigger_name, trigger_group),
	foreign key (trigger_name, trigger_group) references qrtz_triggers (trigger_name, trigger_group)
);

create table if not exists qrtz_trigger_listeners (
	trigger_name varchar(200) not null,
	trigger_group varchar(200) not null,
	trigger_listener varchar(200) not null,
	primary key (trigger_name, trigger_group, trigger_listener),
	foreign key (trigger_name, trigger_group) references qrtz_triggers (trigger_name, trigger_group)
);

create table if not exists qrtz_calendars (
	calendar_name varchar(200) not null primary key,
	calendar bytea not null
);

create table if not exists qrtz_paused_trigger_grps (
	trigger_group varchar(200) not null primary key
);

create table if not exists qrtz_fired_triggers (
	entry_id varchar(95) not null primary key,
	trigger_name varchar(200) not null,
	trigger_group varchar(200) not null,
	is_volatile boolean not null,
	instance_name varchar(200) not null,
	fired_time bigint not null,
	priority integer not null,
	state varchar(16) not null,
	job_name varchar(200),
	job_group varchar(200),
	is_stateful boolean,
	requests_recovery boolean
);

create table if not exists qrtz_scheduler_state (
	instance_name varchar(200) not null primary key,
	last_checkin_time bigint not null,
	checkin_interval bigint not null
);

create table if not exists qrtz_locks (
	lock_name varchar(40) not null primary key
);

insert into qrtz_locks (lock_name)
	values ('TRIGGER_ACCESS'), ('JOB_ACCESS'), ('CALENDAR_ACCESS'), ('STATE_ACCESS'), ('MISFIRE_ACCESS')
	on conflict do nothing;
