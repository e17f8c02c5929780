-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);

-- web
-- Cooldowns (ms) between two background show-data updates: database revisions and managed files.
CREATE TABLE update_cooldown (name TEXT PRIMARY KEY, cooldown INTEGER NOT NULL);
INSERT INTO update_cooldown VALUES ('db_sync', 900000);
INSERT INTO update_cooldown VALUES ('managed_file_sync', 900000);
