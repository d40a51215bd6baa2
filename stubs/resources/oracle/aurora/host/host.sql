-- Stand-in for the vendor data dictionary: the tables the database host keeps Java objects, their errors,
-- public synonyms, grants and compiler options in, the per-user views over them, and the dbms_java routines.
create schema SYS;
create table SYS.OBJ$ (OWNER varchar(128), NAME varchar(4000), TYPE varchar(30), STATUS varchar(7),
  SOURCE varchar(4000), DATA blob, CREATED timestamp default current_timestamp, primary key (OWNER, NAME, TYPE));
create table SYS.ERROR$ (OWNER varchar(128), NAME varchar(4000), TYPE varchar(30), SEQUENCE int, TEXT varchar(4000));
create table SYS.SYN$ (NAME varchar(4000) primary key, OWNER varchar(128), TARGET varchar(4000));
create table SYS.GRANT$ (OWNER varchar(128), NAME varchar(4000), GRANTEE varchar(128));
create table SYS.OPTION$ (OWNER varchar(128), NAME varchar(4000), OPT varchar(128), VAL varchar(4000));
grant select, insert, update, delete on SYS.OBJ$, SYS.ERROR$, SYS.SYN$, SYS.GRANT$, SYS.OPTION$ to public;
create view PUBLIC.USER_OBJECTS as select NAME OBJECT_NAME, TYPE OBJECT_TYPE, STATUS, CREATED from SYS.OBJ$ where OWNER = current_user;
create view PUBLIC.USER_ERRORS as select NAME, TYPE, SEQUENCE, TEXT from SYS.ERROR$ where OWNER = current_user;
grant select on PUBLIC.USER_OBJECTS, PUBLIC.USER_ERRORS to public;
create schema DBMS_JAVA;
create alias DBMS_JAVA.RUN for 'oracle.aurora.host.JavaObjects.run';
create alias DBMS_JAVA.SHORTNAME for 'oracle.aurora.host.JavaObjects.shortname';
create alias DBMS_JAVA.SET_COMPILER_OPTION for 'oracle.aurora.host.JavaObjects.setCompilerOption';
create alias DBMS_JAVA.RESET_COMPILER_OPTION for 'oracle.aurora.host.JavaObjects.resetCompilerOption';
create alias DBMS_JAVA.SET_VERIFIER for 'oracle.aurora.host.JavaObjects.setVerifier';
create alias PUBLIC.EMPTY_BLOB for 'oracle.aurora.host.JavaObjects.emptyBlob';
