/*
 * Keeps the local database schema in step with the app by reading the version string stored in
 * Config.VersaoNano and applying each upgrade step from there, and offers a small dialog helper.
 * VersaoBanco is the entry point. It stores the calling Activity in conTela, and getVesao builds
 * its own database helper from that field, so getVesao relies on VersaoBanco having run first on
 * the same instance. The current version lives in the shared static modFuncoes.VersaoNanoApp. Each
 * upgrade block tests that value, writes the next version to Config, and then refreshes the field
 * from the database, which lets the following block match within the same call.
 */
package quavatro.nanocomanda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class Banco {

    /**
     * Builds a dialog with an empty title and the given text, shows it at once and returns it, so
     * the caller keeps a handle and can dismiss or change it later. No buttons are added here.
     */
    public AlertDialog Alerta(Context Context,String Mensagem)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(Context).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(Mensagem);
        alertDialog.show();
        return alertDialog;
    }

    /**
     * Holds the Activity passed to VersaoBanco. getVesao opens its database helper on this field,
     * so it stays null until VersaoBanco has been called on this instance.
     */
    Activity conTela;

    /**
     * Reads Config.VersaoNano fresh from the database on every call and returns it trimmed. Any
     * exception during the read, including one from the query itself, returns "1.0.0" instead.
     */
    public String getVesao(){
        String strVesao;
        try{
            strVesao = null;
            SQLite db;
            db = new SQLite(conTela);
            String Tabela = "";
            // The query result arrives as one string. It is trimmed and split on the ¬ character,
            // and the first piece is the version. A result of "" still splits into one empty
            // piece, so the method then returns "" rather than null.
            Tabela = db.CarregarDataTable("Select VersaoNano " +
                    "From Config");
            String[] vetTabela = Tabela.trim().split("¬");
            for (int i = 0; i < vetTabela.length; i++) {
                // Each pass reads element 0, so the outcome is the same however many pieces the
                // split produced.
                strVesao = vetTabela[0].toString().trim();
            }
        }catch (Exception e){
            strVesao="1.0.0";
        }
        return strVesao;
    }

    // Upgrades the local schema one version at a time, starting from the stored version
    public void VersaoBanco(Activity context)
    {
        // bolVersao records whether a version could be read. The db helper opened here is shared
        // by every upgrade step below, while each getVesao call opens its own helper on conTela.
        Boolean bolVersao = false;
        // This must be set before any getVesao call further down, because getVesao builds its
        // helper from conTela.
        conTela = context;
        SQLite db;
        db = new SQLite(context);
        try
        {
            String Tabela = "";
            // This is the same read that getVesao performs, but the result goes straight into the
            // shared modFuncoes.VersaoNanoApp, which every version check below tests.
            Tabela = db.CarregarDataTable("Select VersaoNano " +
                    "From Config");
            String[] vetTabela = Tabela.trim().split("¬");
            for (int i = 0; i < vetTabela.length; i++) {
                modFuncoes.VersaoNanoApp = vetTabela[0].toString().trim();
            }

            // bolVersao becomes true only if the read finished without throwing and left a
            // non-null value. An empty string still counts as read, and "" matches none of the
            // version blocks, so in that case no upgrade step runs.
            if(modFuncoes.VersaoNanoApp != null){
                bolVersao = true;
            }
        }catch(Exception ex)
        {
            bolVersao = false;
        }

        // If the read threw or gave null, the schema is treated as base version 1.0.0, and the
        // whole first block runs.
        if(bolVersao == false){
            modFuncoes.VersaoNanoApp = "1.0.0";
        }

        // In the base block, the four setting tables User, Conexao, Impressora and Config are
        // dropped and recreated whenever they exist, so any rows they held are lost and replaced
        // by blank seed rows (Impressora gets no row). The data tables Ordens, Cliente,
        // TotalConsig and ItensConsig are only created when missing, and they keep their contents.
        if(modFuncoes.VersaoNanoApp.equals("1.0.0"))
        {
            // Both branches end with the same table holding one row whose ID and Senha are empty
            // strings. The else branch only adds a DROP before the CREATE.
            if (!(db.ExisteTabela("User")))
            {
                String Sql = "CREATE TABLE User (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "ID Varchar(150), " +
                                " Senha Varchar(150)" +
                             ")";

                db.ExecutaQuery(Sql);

                Sql = "INSERT INTO User (ID, Senha) Values('','')";

                db.InsertSQLlite(Sql);
            }
            else
            {
                String Sql = "";

                // The DROP has to come first because the CREATE TABLE below has no IF NOT EXISTS,
                // and SQLite rejects creating a table that already exists.
                Sql = "DROP TABLE User";
                db.ExecutaQuery(Sql);

                Sql = "CREATE TABLE User (" +
                        "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "ID Varchar(150), " +
                        " Senha Varchar(150)" +
                        ")";

                db.ExecutaQuery(Sql);

                Sql = "INSERT INTO User (ID, Senha) Values('','')";

                db.InsertSQLlite(Sql);
            }

            // Conexao ends up with one row whose BDExterno, StrConexao, UserId and PassWord are
            // all empty strings. These are the same four names the Conn class carries.
            if (!(db.ExisteTabela("Conexao")))
            {
                String Sql = "CREATE TABLE Conexao (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "BDExterno Varchar(100), " +
                                " StrConexao Varchar(100)," +
                                " UserId Varchar(50)," +
                                " PassWord Varchar(50)" +
                             ")";

                db.ExecutaQuery(Sql);

                Sql = "INSERT INTO Conexao (BDExterno, StrConexao, UserId, PassWord) Values('','','','')";

                db.InsertSQLlite(Sql);
            }
            else
            {
                String Sql = "";

                Sql = "DROP TABLE Conexao";
                db.ExecutaQuery(Sql);

                Sql = "CREATE TABLE Conexao (" +
                            "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "BDExterno Varchar(100), " +
                            " StrConexao Varchar(100)," +
                            " UserId Varchar(50)," +
                            " PassWord Varchar(50)" +
                      ")";
               db.ExecutaQuery(Sql);

                Sql = "INSERT INTO Conexao (BDExterno, StrConexao, UserId, PassWord) Values('','','','')";

                db.InsertSQLlite(Sql);
            }

            // Impressora gets no seed row, so it is empty after this block whichever branch ran.
            if (!(db.ExisteTabela("Impressora")))
            {
                String Sql =  "CREATE TABLE Impressora (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "Porta Varchar(150)" +
                              ")";

                db.ExecutaQuery(Sql);
            }
            else
            {
                String Sql = "";

                Sql = "DROP TABLE Impressora";
                db.ExecutaQuery(Sql);

                Sql =  "CREATE TABLE Impressora (" +
                            "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "Porta Varchar(150)" +
                       ")";

                db.ExecutaQuery(Sql);
            }

            // Config is rebuilt with one row whose VersaoNano is '1.0.0'. The update at the end of
            // this block then lifts that same row to '1.0.1'. Later blocks add flag columns to
            // Config with ALTER TABLE, so this definition holds only the four base columns, and a
            // rebuild here removes any flag columns added earlier.
            if (!(db.ExisteTabela("Config")))
            {
                String Sql =  "CREATE TABLE Config (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                "CNPJ Varchar(14), " +
                                " VersaoNano Varchar(5), " +
                                " Tipo Varchar(15), " +
                                " NomeMobile Varchar(50)" +
                              ")";

                db.ExecutaQuery(Sql);

                Sql = "INSERT INTO Config (CNPJ, VersaoNano, Tipo, NomeMobile) Values('','1.0.0','','')";

                db.InsertSQLlite(Sql);
            }
            else
            {
                String Sql = "";

                Sql = "DROP TABLE Config";
                db.ExecutaQuery(Sql);

                Sql =  "CREATE TABLE Config (" +
                            "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "CNPJ Varchar(14), " +
                            " VersaoNano Varchar(5), " +
                            " Tipo Varchar(15), " +
                            " NomeMobile Varchar(50)" +
                       ")";

                db.ExecutaQuery(Sql);

                Sql = "INSERT INTO Config (CNPJ, VersaoNano, Tipo, NomeMobile) Values('','1.0.0','','')";

                db.InsertSQLlite(Sql);
            }

            // Ordens, Cliente, TotalConsig and ItensConsig have no else branch, so running this
            // block again leaves their existing rows and columns as they are.
            if (!(db.ExisteTabela("Ordens")))
            {
                String Sql =  "CREATE TABLE Ordens (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " Cod integer, " +
                                " Tabela Varchar(25), " +
                                " CodConfig integer" +
                              ")";

                db.ExecutaQuery(Sql);
            }

            if (!(db.ExisteTabela("Cliente")))
            {
                String Sql =  "CREATE TABLE Cliente (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " Nome varchar(150), " +
                                " RGIE varchar(20), " +
                                " CPF varchar(25), " +
                                " Endereco varchar(150), " +
                                " Numero varchar(10), " +
                                " Complemento varchar(75), " +
                                " Bairro varchar(100), " +
                                " Cep varchar(20), " +
                                " Cidade varchar(50), " +
                                " Estado varchar(40), " +
                                " Telefone varchar(18), " +
                                " Fax varchar(18), " +
                                " Celular varchar(18), " +
                                " Email varchar(200), " +
                                " Data datetime, " +
                                " Fantasia varchar(80), " +
                                " Observacao varchar, " +
                                " Inadimplente Integer, " +
                                " Status varchar(1), " +
                                " Nascimento datetime, " +
                                " Sexo varchar(1), " +
                                " Limite varchar(18), " +
                                " Empresa varchar(100), " +
                                " TelEmpresa varchar(18), " +
                                " Salario varchar(18), " +
                                " Credito varchar(18), " +
                                " Marcas varchar(200), " +
                                " CodConfig Integer, " +
                                " Pessoa1 varchar(100), " +
                                " Pessoa2 varchar(100), " +
                                " RG1 varchar(15), " +
                                " RG2 varchar(15), " +
                                " Inativo Integer, " +
                                " TempoTrabalho varchar(25), " +
                                " Moradia varchar(25), " +
                                " NomeConjuge varchar(80), " +
                                " TelConjuge varchar(18), " +
                                " Suframa varchar(9), " +
                                " CodMunicipio varchar(7), " +
                                " CodPais varchar(4), " +
                                " NomePais varchar(60), " +
                                " Imagem BLOB, " +
                                " Desconto numeric(15, 2), " +
                                " Agencia varchar(10), " +
                                " ContaCorrente varchar(10), " +
                                " Banco varchar(50), " +
                                " Contato varchar(50)" +
                             ")";

                db.ExecutaQuery(Sql);
            }

            // TotalConsig and ItensConsig both carry CodOrdens and CodConfig. Their link is by
            // value only, since no foreign key is declared.
            if (!(db.ExisteTabela("TotalConsig")))
            {
                String Sql =  "CREATE TABLE TotalConsig (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " CodOrdens Integer, " +
                                " Data datetime, " +
                                " CodCli Integer, " +
                                " Total numeric(15, 3), " +
                                " Descricao varchar, " +
                                " Status varchar(10), " +
                                " Custo numeric(15, 3), " +
                                " Desconto varchar(30), " +
                                " Entrega varchar(18), " +
                                " CodFunc Integer, " +
                                " CodConfig Integer, " +
                                " DataVenda datetime, " +
                                " CodAnimal Integer, " +
                                " Acrescimo varchar(30), " +
                                " DataRetirada datetime, " +
                                " DataEntrega datetime, " +
                                " Comanda varchar(10)" +
                              ")";

                db.ExecutaQuery(Sql);
            }

            if (!(db.ExisteTabela("ItensConsig")))
            {
                String Sql =  "CREATE TABLE ItensConsig (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " CodOrdens Integer, " +
                                " Qtd numeric(15, 3), " +
                                " CodigoProduto varchar(10), " +
                                " Produto varchar(200), " +
                                " ValorUnitario numeric(15, 3), " +
                                " ValorTotal numeric(15, 3), " +
                                " CodigoInterno varchar(50), " +
                                " Custo numeric(15, 3), " +
                                " UM varchar(15), " +
                                " Tamanho varchar(10), " +
                                " CodConfig Integer, " +
                                " UniSemDesc numeric(15, 2), " +
                                " Promocao bit, " +
                                " Desconto numeric(15, 2), " +
                                " Retorno varchar(10), " +
                                " MedidaA numeric(15, 3), " +
                                " MedidaB numeric(15, 3), " +
                                " QtdMedida numeric(15, 3), " +
                                " DataAdd datetime" +
                              ")";

                db.ExecutaQuery(Sql);
            }

            // This writes the next version and reads it back through getVesao, so the 1.0.1 check
            // below sees the new value in this same call. Any exception here is caught and
            // ignored. VersaoNanoApp then keeps 1.0.0, none of the later blocks match, and the
            // final read at the end of the method decides what the shared field holds.
            try
            {
                String Sql = "Update Config set VersaoNano='1.0.1'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // The blocks are tested in ascending order within one call, so a database at any older
        // version walks through every later step. For example, a stored '1.0.9' adds
        // CheckTipoComanda and becomes 1.1.0, then the Produto step runs and makes it 1.1.1, then
        // CheckPedidoPendente is added and the version ends at 1.1.2.
        if(modFuncoes.VersaoNanoApp.equals("1.0.1"))
        {
            if (!(db.ExisteTabela("Funcionario")))
            {
                String Sql = "CREATE TABLE Funcionario (" +
                        "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " Nome varchar(100), " +
                        " CPF varchar(25), " +
                        " RG varchar(12), " +
                        " Telefone varchar(18), " +
                        " Celular varchar(18), " +
                        " Endereco varchar(100), " +
                        " Bairro varchar(80), " +
                        " Cidade varchar(50), " +
                        " Nascimento datetime , " +
                        " Obs varchar, " +
                        " PorcComissao varchar(5), " +
                        " Funcao varchar(25), " +
                        " DataAdmissao varchar(18), " +
                        " DataDemissao varchar(18), " +
                        " Email varchar(50), " +
                        " Ativo Integer, " +
                        " Sangue varchar(15), " +
                        " Alergia varchar(80), " +
                        " CEP varchar(10), " +
                        " UF varchar(2), " +
                        " Complemento varchar(50), " +
                        " Num varchar(10), " +
                        " CodConfig int, " +
                        " Meta numeric(15, 2), " +
                        " Banco varchar(50), " +
                        " Agencia varchar(10), " +
                        " ContaCorrente varchar(10)" +
                        ")";

                db.ExecutaQuery(Sql);
            }

            if (!(db.ExisteTabela("Grupo")))
            {
                String Sql = "CREATE TABLE Grupo (" +
                        "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        " Nome varchar(80), " +
                        " Tipo varchar(1), " +
                        " PortaImpressora varchar(80), " +
                        " Impressora varchar(80)" +
                        ")";

                db.ExecutaQuery(Sql);

            }

            // This comes after the create-if-missing check, so Funcionario is sure to exist when
            // the CodUser column is added to it.
            String SqlCodUser = "ALTER TABLE Funcionario ADD COLUMN CodUser INTEGER";
            db.ExecutaQuery(SqlCodUser);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.2'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // Each step from here to 1.0.9 adds one or two text flag columns to Config, then fills
        // every existing row with the string 'False' or 'True'. That is the same spelling
        // CustomGridViewAdapter compares CheckNomeComanda against.
        if(modFuncoes.VersaoNanoApp.equals("1.0.2"))
        {
            // SQLite fills a column added without a default with NULL for existing rows, so the
            // UPDATE that follows is what gives the flag its starting value.
            String SqlTipoTextProd = "ALTER TABLE Config ADD COLUMN TipoTextProd varchar(6)";
            db.ExecutaQuery(SqlTipoTextProd);

            SqlTipoTextProd = "UPDATE Config set TipoTextProd='False'";
            db.InsertSQLlite(SqlTipoTextProd);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.3'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // This step adds two flags at once, CheckListTimbrado and CheckListLista, and both start
        // as 'False'.
        if(modFuncoes.VersaoNanoApp.equals("1.0.3"))
        {
            String SqlTimbrado = "ALTER TABLE Config ADD COLUMN CheckListTimbrado varchar(6)";
            db.ExecutaQuery(SqlTimbrado);

            SqlTimbrado = "UPDATE Config set CheckListTimbrado='False'";
            db.InsertSQLlite(SqlTimbrado);

            String SqlLista = "ALTER TABLE Config ADD COLUMN CheckListLista varchar(6)";
            db.ExecutaQuery(SqlLista);

            SqlLista = "UPDATE Config set CheckListLista='False'";
            db.InsertSQLlite(SqlLista);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.4'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // After this step the stored version reads '1.0.5', and the next block picks it up
        // immediately.
        if(modFuncoes.VersaoNanoApp.equals("1.0.4"))
        {
            String SqlListaPDF = "ALTER TABLE Config ADD COLUMN CheckListListaPDF varchar(6)";
            db.ExecutaQuery(SqlListaPDF);

            SqlListaPDF = "UPDATE Config set CheckListListaPDF='False'";
            db.InsertSQLlite(SqlListaPDF);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.5'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // This step adds two flags, CheckNomeComanda and CheckPDV. Both start as 'False' in every
        // Config row.
        if(modFuncoes.VersaoNanoApp.equals("1.0.5"))
        {
            String SqlNomeComanda = "ALTER TABLE Config ADD COLUMN CheckNomeComanda varchar(6)";
            db.ExecutaQuery(SqlNomeComanda);

            SqlNomeComanda = "UPDATE Config set CheckNomeComanda='False'";
            db.InsertSQLlite(SqlNomeComanda);

            String SqlPDV = "ALTER TABLE Config ADD COLUMN CheckPDV varchar(6)";
            db.ExecutaQuery(SqlPDV);

            SqlPDV = "UPDATE Config set CheckPDV='False'";
            db.InsertSQLlite(SqlPDV);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.6'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // Unlike the flags added before and after it, CheckFuncComanda starts as 'True'.
        if(modFuncoes.VersaoNanoApp.equals("1.0.6"))
        {
            String SqlFuncComanda = "ALTER TABLE Config ADD COLUMN CheckFuncComanda varchar(6)";
            db.ExecutaQuery(SqlFuncComanda);

            SqlFuncComanda = "UPDATE Config set CheckFuncComanda='True'";
            db.InsertSQLlite(SqlFuncComanda);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.7'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }

        // CheckTamanhoPedido follows the same add-then-fill pattern and starts as 'False'.
        if(modFuncoes.VersaoNanoApp.equals("1.0.7"))
        {
            String SqlTamanhoPedido = "ALTER TABLE Config ADD COLUMN CheckTamanhoPedido varchar(6)";
            db.ExecutaQuery(SqlTamanhoPedido);

            SqlTamanhoPedido = "UPDATE Config set CheckTamanhoPedido='False'";
            db.InsertSQLlite(SqlTamanhoPedido);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.8'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }
        // CheckPDVProduto is added here, starting as 'False', before the version moves to 1.0.9.
        if(modFuncoes.VersaoNanoApp.equals("1.0.8"))
        {
            String SqlPDVProduto = "ALTER TABLE Config ADD COLUMN CheckPDVProduto varchar(6)";
            db.ExecutaQuery(SqlPDVProduto);

            SqlPDVProduto = "UPDATE Config set CheckPDVProduto='False'";
            db.InsertSQLlite(SqlPDVProduto);

            try
            {
                String Sql = "Update Config set VersaoNano='1.0.9'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }
        if(modFuncoes.VersaoNanoApp.equals("1.0.9"))
        {
            String SqlTipoComanda = "ALTER TABLE Config ADD COLUMN CheckTipoComanda varchar(6)";
            db.ExecutaQuery(SqlTipoComanda);

            SqlTipoComanda = "UPDATE Config set CheckTipoComanda='False'";
            db.InsertSQLlite(SqlTipoComanda);

            try
            {
                String Sql = "Update Config set VersaoNano='1.1.0'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();

            }catch (Exception ex){

            }
        }
        // This step rebuilds Produto from scratch whenever the table already exists, so all its
        // rows are dropped. It also relies on Grupo, which the 1.0.1 step created if it was
        // missing.
        if(modFuncoes.VersaoNanoApp.equals("1.1.0"))
        {
            if (!(db.ExisteTabela("Produto")))
            {
                String Sql = "CREATE TABLE Produto (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " Nome varchar(200), " +
                                " UnidadeMedida varchar(15), " +
                                " Valor numeric(15, 3), " +
                                " ValorCusto numeric(15, 3), " +
                                " Locacao varchar, " +
                                " CodigoInterno varchar(50), " +
                                " Porcentagens varchar(20), " +
                                " Fabricante varchar(150), " +
                                " Grupo varchar(80), " +
                                " Obs varchar, " +
                                " Data varchar(25), " +
                                " CodigoBarra varchar(25), " +
                                " NivelComboCodCF varchar(1), " +
                                " Desconto numeric(15, 3), " +
                                " Setor varchar(80), " +
                                " Tipo varchar(10), " +
                                " CodProdFor varchar(20), " +
                                " Inativo Integer, " +
                                " Validade datetime, " +
                                " Comissao numeric(15, 2), " +
                                " Imagem1 varchar, " +
                                " Imagem2 varchar, " +
                                " Locacao2 varchar(50), " +
                                " Familia varchar(80), " +
                                " TributacaoPadrao Integer, " +
                                " AlterarPreco Integer, " +
                                " Peso numeric(15,7), " +
                                " CodigoFabricante varchar, " +
                                " Garantia varchar(15), " +
                                " KM varchar(6), " +
                                " PesoBruto numeric(15,7), " +
                                " QtdEmb numeric(15,7), " +
                                " CodProd Integer" +
                              ")";

                db.ExecutaQuery(Sql);
            }
            else{
                // The DROP runs before the CREATE for the same reason as in the base block: the
                // CREATE has no IF NOT EXISTS.
                String Sql = "DROP TABLE Produto";
                db.ExecutaQuery(Sql);

                Sql = "CREATE TABLE Produto (" +
                            "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            " Nome varchar(200), " +
                            " UnidadeMedida varchar(15), " +
                            " Valor numeric(15, 3), " +
                            " ValorCusto numeric(15, 3), " +
                            " Locacao varchar, " +
                            " CodigoInterno varchar(50), " +
                            " Porcentagens varchar(20), " +
                            " Fabricante varchar(150), " +
                            " Grupo varchar(80), " +
                            " Obs varchar, " +
                            " Data varchar(25), " +
                            " CodigoBarra varchar(25), " +
                            " NivelComboCodCF varchar(1), " +
                            " Desconto numeric(15, 3), " +
                            " Setor varchar(80), " +
                            " Tipo varchar(10), " +
                            " CodProdFor varchar(20), " +
                            " Inativo Integer, " +
                            " Validade datetime, " +
                            " Comissao numeric(15, 2), " +
                            " Imagem1 varchar, " +
                            " Imagem2 varchar, " +
                            " Locacao2 varchar(50), " +
                            " Familia varchar(80), " +
                            " TributacaoPadrao Integer, " +
                            " AlterarPreco Integer, " +
                            " Peso numeric(15,7), " +
                            " CodigoFabricante varchar, " +
                            " Garantia varchar(15), " +
                            " KM varchar(6), " +
                            " PesoBruto numeric(15,7), " +
                            " QtdEmb numeric(15,7), " +
                            " CodProd Integer" +
                        ")";
                db.ExecutaQuery(Sql);
            }

            // Grupo gains an Imagem column, and every existing group gets the text 'Vazio' in it,
            // so no existing row is left NULL there.
            String SqlImagem = "ALTER TABLE Grupo ADD COLUMN Imagem varchar";
            db.ExecutaQuery(SqlImagem);

            SqlImagem = "UPDATE Grupo set Imagem='Vazio'";
            db.InsertSQLlite(SqlImagem);

            // VincProdOpc and ProdOpc are only created when missing, so their rows are kept if
            // this step runs again.
            if (!(db.ExisteTabela("VincProdOpc")))
            {
                String Sql = "CREATE TABLE VincProdOpc (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " CodProd Integer, " +
                                " CodOpc Integer, " +
                                " CodVinc Integer" +
                              ")";

                db.ExecutaQuery(Sql);
            }

            if (!(db.ExisteTabela("ProdOpc")))
            {
                String Sql = "CREATE TABLE ProdOpc (" +
                                "Codigo INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                " Produto varchar(200), " +
                                " Valor numeric(15,2), " +
                                " Tipo varchar(30), " +
                                " CodOpc Integer" +
                              ")";

                db.ExecutaQuery(Sql);
            }

            // CheckSalvarProduto is the one Config flag added in this step, and it starts as
            // 'False'.
            String SqlSalvarProduto = "ALTER TABLE Config ADD COLUMN CheckSalvarProduto varchar(6)";
            db.ExecutaQuery(SqlSalvarProduto);

            SqlSalvarProduto = "UPDATE Config set CheckSalvarProduto='False'";
            db.InsertSQLlite(SqlSalvarProduto);

            try
            {
                String Sql = "Update Config set VersaoNano='1.1.1'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();
            }catch (Exception ex){

            }
        }
        // This is the last step. Afterwards the stored version is 1.1.2, and since no block tests
        // for 1.1.2, later calls only reread the version.
        if(modFuncoes.VersaoNanoApp.equals("1.1.1"))
        {
            String SqlPedidoPendente = "ALTER TABLE Config ADD COLUMN CheckPedidoPendente varchar(6)";
            db.ExecutaQuery(SqlPedidoPendente);

            SqlPedidoPendente = "UPDATE Config set CheckPedidoPendente='False'";
            db.InsertSQLlite(SqlPedidoPendente);

            try
            {
                String Sql = "Update Config set VersaoNano='1.1.2'";
                db.ExecutaQuery(Sql);

                modFuncoes.VersaoNanoApp = getVesao();
            }catch (Exception ex){

            }
        }
        // The final read-back sets the shared field to whatever Config holds now, regardless of
        // which blocks ran or whether a version update failed. With a fully upgraded database it
        // ends as 1.1.2.
        modFuncoes.VersaoNanoApp = getVesao();
    }
}
