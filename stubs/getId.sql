-- Stand-in for SQL Server's getId procedure (the T-SQL in LongIdGeneratorForSqlServer.executeSql),
-- written for HSQLDB, which the tests and the example run on. It returns the stored lastid of the
-- code and stores lastid+1; a code with no row returns 1 and stores 2. HSQLDB cannot read an OUT
-- parameter inside the body, so the value is kept in a local variable.
CREATE PROCEDURE getId(IN code_key VARCHAR(50), OUT next_id INT)
MODIFIES SQL DATA
BEGIN ATOMIC
	DECLARE last_id INT;
	SET last_id = (SELECT lastid FROM sys_sequence WHERE code = code_key);
	IF last_id IS NULL THEN
		SET last_id = 1;
	END IF;
	IF last_id > 1 THEN
		UPDATE sys_sequence SET lastid = last_id + 1 WHERE code = code_key;
	ELSE
		INSERT INTO sys_sequence (code, lastid) VALUES (code_key, 2);
	END IF;
	SET next_id = last_id;
END
