-- Role and database of the server, run once by the PostgreSQL superuser:
--   su postgres -c "psql -f db/create-database.sql"
-- The server reaches them with the db.* keys of run/cfg/SesServeur.properties.
SELECT 'CREATE ROLE ses LOGIN PASSWORD ''ses'''
	WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'ses')\gexec
SELECT 'CREATE DATABASE ses OWNER ses TEMPLATE template0 ENCODING ''UTF8'''
	WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'ses')\gexec
