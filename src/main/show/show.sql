-- The sample show's database (built into the packed assets' db folder by scripts/resources.sh).
-- One schema: each part of the app adds its tables and rows below.

CREATE TABLE synced_revision (id INTEGER NOT NULL);
INSERT INTO synced_revision VALUES (1);
