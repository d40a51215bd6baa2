-- The publishing namespace: its nodes (type 1 a context, 0 a published object), the bindings of names to nodes
-- (binding_type 1 a context, 0 an object; an empty kind is '.'), the rights of schemas on nodes (type 0 read,
-- 1 write, 2 execute); the dbms_orb_context routines that change them; the initial contents.
create sequence PUBLIC.AURORA$SNS$NODES$ start with 100;
create table PUBLIC.AURORA$SNS$INODE$ (NODE bigint primary key, TYPE int not null, OWNER int not null,
  CLASS varchar(4000), SCHEMA int, HELPER varchar(4000), CREATION_TS timestamp not null, LAST_MODIFIED timestamp);
create table PUBLIC.AURORA$SNS$BINDINGS$ (PARENT bigint not null, CHILD bigint not null, ID varchar(4000) not null,
  KIND varchar(4000) not null, BINDING_TYPE int not null, unique (PARENT, ID, KIND));
create table PUBLIC.AURORA$SNS$PERMISSIONS$ (NODE bigint not null, SCHEMA int not null, TYPE int not null,
  primary key (NODE, SCHEMA, TYPE));
grant select, insert, update, delete on PUBLIC.AURORA$SNS$INODE$, PUBLIC.AURORA$SNS$BINDINGS$,
  PUBLIC.AURORA$SNS$PERMISSIONS$ to public;
create schema DBMS_ORB_CONTEXT;
create alias DBMS_ORB_CONTEXT.LINK as $$
void link(java.sql.Connection c, long parent, long child, String id, String kind, int type) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("insert into PUBLIC.AURORA$SNS$BINDINGS$ values (?, ?, ?, ?, ?)");
    p.setLong(1, parent); p.setLong(2, child); p.setString(3, id); p.setString(4, kind); p.setInt(5, type);
    p.executeUpdate();
} $$;
create alias DBMS_ORB_CONTEXT.RELINK as $$
void relink(java.sql.Connection c, long parent, String id, String kind, long child) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("update PUBLIC.AURORA$SNS$BINDINGS$ set CHILD = ? where PARENT = ? and ID = ? and KIND = ?");
    p.setLong(1, child); p.setLong(2, parent); p.setString(3, id); p.setString(4, kind);
    if (p.executeUpdate() == 0) {
        p = c.prepareStatement("insert into PUBLIC.AURORA$SNS$BINDINGS$ values (?, ?, ?, ?, 0)");
        p.setLong(1, parent); p.setLong(2, child); p.setString(3, id); p.setString(4, kind);
        p.executeUpdate();
    }
} $$;
create alias DBMS_ORB_CONTEXT.UNLINK as $$
void unlink(java.sql.Connection c, long parent, String id, String kind) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("delete from PUBLIC.AURORA$SNS$BINDINGS$ where PARENT = ? and ID = ? and KIND = ?");
    p.setLong(1, parent); p.setString(2, id); p.setString(3, kind);
    if (p.executeUpdate() == 0)
        throw new java.sql.SQLException("no binding " + id, "02000", 0);
} $$;
create alias DBMS_ORB_CONTEXT.MKOBJECT as $$
long mkobject(java.sql.Connection c, int owner, int schema, String cls, String helper) throws java.sql.SQLException {
    java.sql.ResultSet r = c.createStatement().executeQuery("select next value for PUBLIC.AURORA$SNS$NODES$");
    r.next();
    java.sql.PreparedStatement p = c.prepareStatement("insert into PUBLIC.AURORA$SNS$INODE$ values (?, 0, ?, ?, ?, ?, current_timestamp, current_timestamp)");
    p.setLong(1, r.getLong(1)); p.setInt(2, owner); p.setString(3, cls); p.setInt(4, schema); p.setString(5, helper);
    p.executeUpdate();
    return r.getLong(1);
} $$;
create alias DBMS_ORB_CONTEXT.MKCONTEXT as $$
long mkcontext(java.sql.Connection c, int owner) throws java.sql.SQLException {
    java.sql.ResultSet r = c.createStatement().executeQuery("select next value for PUBLIC.AURORA$SNS$NODES$");
    r.next();
    java.sql.PreparedStatement p = c.prepareStatement("insert into PUBLIC.AURORA$SNS$INODE$ (NODE, TYPE, OWNER, CREATION_TS) values (?, 1, ?, current_timestamp)");
    p.setLong(1, r.getLong(1)); p.setInt(2, owner);
    p.executeUpdate();
    return r.getLong(1);
} $$;
create alias DBMS_ORB_CONTEXT.ADDPERM as $$
void addperm(java.sql.Connection c, long node, int type, int schema) throws java.sql.SQLException {
    java.sql.PreparedStatement p = c.prepareStatement("merge into PUBLIC.AURORA$SNS$PERMISSIONS$ key (NODE, SCHEMA, TYPE) values (?, ?, ?)");
    p.setLong(1, node); p.setInt(2, schema); p.setInt(3, type);
    p.executeUpdate();
} $$;
-- The root context (node 1) and /etc, owned by SYS (owner 0); PUBLIC (1) may read, write and execute the root,
-- and read and execute /etc and the system objects in it.
insert into PUBLIC.AURORA$SNS$INODE$ (NODE, TYPE, OWNER, CREATION_TS) values (1, 1, 0, current_timestamp), (2, 1, 0, current_timestamp);
insert into PUBLIC.AURORA$SNS$BINDINGS$ values (1, 2, 'etc', '.', 1);
insert into PUBLIC.AURORA$SNS$PERMISSIONS$ values (1, 0, 0), (1, 0, 1), (1, 0, 2), (1, 1, 0), (1, 1, 1), (1, 1, 2),
  (2, 0, 0), (2, 0, 1), (2, 0, 2), (2, 1, 0), (2, 1, 2);
insert into PUBLIC.AURORA$SNS$INODE$ values
  (3, 0, 0, 'oracle.aurora.server.LoginServerImpl', 0, 'oracle.aurora.AuroraServices.LoginServerHelper', current_timestamp, current_timestamp),
  (4, 0, 0, 'oracle.aurora.jts.server.TransactionFactoryImpl', 0, 'org.omg.CosTransactions.TransactionFactoryHelper', current_timestamp, current_timestamp);
insert into PUBLIC.AURORA$SNS$BINDINGS$ values (2, 3, 'login', '.', 0), (2, 4, 'transactionFactory', '.', 0);
insert into PUBLIC.AURORA$SNS$PERMISSIONS$ values (3, 0, 0), (3, 0, 1), (3, 0, 2), (3, 1, 0), (3, 1, 2),
  (4, 0, 0), (4, 0, 1), (4, 0, 2), (4, 1, 0), (4, 1, 2);
-- The servants that run stored code, /etc/execute, /etc/loadjava, /etc/debugagent and /etc/debugmain, and /etc/ifr the interface repository.
insert into PUBLIC.AURORA$SNS$INODE$ values
  (5, 0, 0, 'oracle.aurora.server.utilities.ExecutionerImpl', 0, 'oracle.aurora.AuroraServices.ExecutionerHelper', current_timestamp, current_timestamp),
  (6, 0, 0, 'oracle.aurora.server.utilities.LoadJavaImpl', 0, 'oracle.aurora.AuroraServices.LoadJavaHelper', current_timestamp, current_timestamp),
  (7, 0, 0, 'oracle.aurora.server.utilities.DebugAgentImpl', 0, 'oracle.aurora.AuroraServices.DebugAgentHelper', current_timestamp, current_timestamp),
  (8, 0, 0, 'oracle.aurora.server.ifr.RepositoryImpl', 0, 'org.omg.CORBA.RepositoryHelper', current_timestamp, current_timestamp),
  (10, 0, 0, 'oracle.aurora.server.utilities.DebugMain', 0, 'oracle.aurora.AuroraServices.ExecutableHelper', current_timestamp, current_timestamp);
insert into PUBLIC.AURORA$SNS$BINDINGS$ values (2, 5, 'execute', '.', 0), (2, 6, 'loadjava', '.', 0), (2, 7, 'debugagent', '.', 0),
  (2, 8, 'ifr', '.', 0), (2, 10, 'debugmain', '.', 0);
insert into PUBLIC.AURORA$SNS$PERMISSIONS$ values (5, 0, 0), (5, 0, 1), (5, 0, 2), (5, 1, 0), (5, 1, 2),
  (6, 0, 0), (6, 0, 1), (6, 0, 2), (6, 1, 0), (6, 1, 2), (7, 0, 0), (7, 0, 1), (7, 0, 2), (7, 1, 0), (7, 1, 2),
  (8, 0, 0), (8, 0, 1), (8, 0, 2), (8, 1, 0), (8, 1, 2), (10, 0, 0), (10, 0, 1), (10, 0, 2), (10, 1, 0), (10, 1, 2);
-- /etc/deployejb, the servant that turns an EJB deployment descriptor into home and object classes.
insert into PUBLIC.AURORA$SNS$INODE$ values
  (9, 0, 0, 'oracle.aurora.ejb.deployment.server.DeployEjbImpl', 0, 'oracle.aurora.AuroraServices.DeployEJBHelper', current_timestamp, current_timestamp);
insert into PUBLIC.AURORA$SNS$BINDINGS$ values (2, 9, 'deployejb', '.', 0);
insert into PUBLIC.AURORA$SNS$PERMISSIONS$ values (9, 0, 0), (9, 0, 1), (9, 0, 2), (9, 1, 0), (9, 1, 2);
