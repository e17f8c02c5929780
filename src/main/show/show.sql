-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);

-- agenda
-- Show settings the agenda reads: the show's time zone (calendar export) and the paid session warning.
CREATE TABLE agenda_setting (name TEXT PRIMARY KEY, value TEXT);
INSERT INTO agenda_setting VALUES ('timezone', 'Europe/Paris');
INSERT INTO agenda_setting VALUES ('paid_session_warning_message', 'This session is paid: a registration is required.');
-- login
CREATE TABLE login_provider_config (id INTEGER PRIMARY KEY, name TEXT NOT NULL);
INSERT INTO login_provider_config VALUES (1, 'Sample sign-in page');
INSERT INTO login_provider_config VALUES (2, 'Sample redirect');
CREATE TABLE login_config (name TEXT PRIMARY KEY, value INTEGER);
INSERT INTO login_config VALUES ('profile_page', 0);
CREATE TABLE registration_demog_answer (answer_id TEXT NOT NULL, registration_id TEXT NOT NULL);
