/*
 * Holds process-wide static values that screens read and write to pass data between one another
 * and keep app settings, with no methods of its own. Access is not synchronized, so each value is
 * a plain shared field, and all of them return to these defaults whenever the process starts
 * again. Many yes/no options are kept as the text "True" or "False", and much of the state uses
 * the text "Vazio" for no value, while other fields start as null.
 */
package quavatro.nanocomanda;

import android.graphics.Bitmap;

//Esta classe recebe parâmetro entre as classes e seta algumas configurações genéricas

//static: elemento fixo na memória, compartilhado entre as classes

public class modFuncoes {

    public static String NomeMobile = null;

    public static String CNPJApp = null;
    public static String TipoApp = null;
    public static String VersaoNanoApp = null;
    /**
     * Kept as the text "False", so checks must compare strings, unlike BarcodeScan, which is a
     * Boolean.
     */
    public static String TipoTextProd = "False";
    public static Boolean BarcodeScan = false;

    /**
     * Switches stored as text; each defaults to "False" except CheckFuncComanda and
     * CheckTamanhoPedido, which start as "True".
     */
    public static String CheckListTimbrado = "False";
    public static String CheckListLista = "False";
    public static String CheckListListaPDF = "False";
    public static String CheckNomeComanda = "False";
    public static String CheckPDV = "False";
    public static String CheckFuncComanda = "True";
    public static String CheckTamanhoPedido = "True";
    public static String CheckPDVProduto = "False";
    public static String CheckTipoComanda = "False";
    public static String CheckSalvarProduto = "False";
    public static String CheckPedidoPendente = "False";

    /**
     * A static Bitmap stays reachable for as long as the class is loaded, so whatever is stored
     * here is not freed until it is set back to null.
     */
    public static android.graphics.Bitmap picClear = null;

    public static String ConexaoOk = "False";

    /**
     * Colours as #RRGGBB text, read through Color.parseColor in frmCadIP for the action bar and
     * the top and bottom bars; text parseColor cannot read makes it throw
     * IllegalArgumentException.
     */
    public static String strCorActionBar = "#4876FF";
    public static String strCorTop = "#4876FF";
    public static String strCorMiddle = "#4876FF";
    public static String strCorBottom = "#4876FF";

    /**
     * Names match the Conexao columns BDExterno, StrConexao, UserId and PassWord created in
     * SQLite.onCreate; the Online group repeats the same four.
     */
    public static String BDExterno = null;
    public static String StrConexao = null;
    public static String UserId = null;
    public static String PassWord = null;
    public static String BDExternoOnline = null;
    public static String StrConexaoOnline = null;
    public static String UserIdOnline = null;
    public static String PassWordOnline = null;
    public static String StringOnline = null;

    public static String Login = null;
    public static String Senha = null;
    public static String CodigoUser = null;
    public static String NomeUser = null;
    public static String Nivel = null;
    public static String Principal = null;
    public static String Relatorios = null;
    /**
     * Integer fields start as null, so unboxing one into an int before it is set throws
     * NullPointerException.
     */
    public static Integer CodConfig = null;
    public static Integer CodFunc = null;
    public static String NomeFunc = null;

    public static String ImpPadrao = null;
    public static String TipoNano = null;
    public static String UsaMoto = null;
    public static String SemCarro = null;
    public static String AltPrecoPedido = null;
    public static String NomeEmpresa = null;
    public static String DescontoMaximo = null;

    public static Boolean BloqueioCliente = false;
    public static Boolean BloqueioProduto = false;
    public static Boolean BloqueioCaixa = false;
    public static Boolean BloqueioPedido = false;
    public static Boolean BloqueioInventario = false;
    public static Boolean BloqueioDesempenho = false;

    /**
     * "Vazio" marks no value here, while strCodProdAtual and the other null defaults need a null
     * check instead.
     */
    public static String strMesaAtual = "Vazio";
    public static String strCodProdAtual = null;
    public static String strDadosComanda = null;
    public static String strTelaAtual = null;

    public static String strListaProd = null;
    public static String strProdutos = null;
    public static String TagProdutos = null;
    public static String strTabelaProduto = "Vazio";
    public static Integer ProdutosCodConfig = null;
    public static Boolean bolBarCode = false;

    public static String TagComanda = null;
    public static Boolean bolCheckProduto = false;
    public static String strListaComanda = null;
    public static String strProdutosComanda = null;
    public static String strProdComandaSel = null;
    public static String strNomeComanda = "Vazio";
    public static String strCodComanda = "Vazio";
    public static String strComandaKeyBoard = "Botao";
    public static String strOpcionais = null;
    public static String strTotalOpcionais = null;
    public static String strTipoOpcionais = null;
    public static Boolean bolAltOpcionais = false;
    public static Boolean bolTotOpcionais = false;
    public static Double dblTotOpcionais = 0.0;
    public static String strListaOpcionais = null;

    public static String strListaOpcionaisOpc = null;
    public static String strListaProdOpc = null;
    public static String strProdutosOpc = "Vazio";
    public static String strBuscaProdutosOpc = "Vazio";
    public static String strObservacaoOpc = "";

    public static String strListaClientes = null;
    public static String strCodClientes = null;
    public static Boolean bolCarregarCli = false;
    public static String TagClientes = "Vazio";

    public static String strListaCarros = null;
    public static String strCodCarros = null;
    public static String strCarro = "Vazio";
    public static String strCodCliCarro = "Vazio";
    public static String TagCarros = "Vazio";


    public static String strListaProdPedido = null;
    public static String strProdutosPedido = "Vazio";
    public static String strBuscaProdutosPedido = "Vazio";
    public static String strObservacaoPedido = "";
    public static String strCodigoPedido = "Vazio";
    public static String TagPedido = "Vazio";
    public static String strNomeClienteAlt = "Vazio";
    public static String strCodCliPedido = "Vazio";
    public static String strListaPedido = "Vazio";
    public static String strObsPedido = "Vazio";
    public static String strPlacaPedido = "Vazio";
    public static String strExcluirItemPed = "Vazio";
    public static Boolean bolBotaoNovo = false;
    /**
     * Starts at -1, below every list position, since positions begin at 0.
     */
    public static int intAltProdPedido = -1;
    public static Boolean bolAltProdPedido = false;

    public static String strCodCategoria = "Vazio";
    public static String strCodSubCategoria = "Vazio";
    public static String strCodProdResposta = "Vazio";
    public static String strDescResposta = "Vazio";
    public static String strCodCliCheckList = "Vazio";
    public static String strCodCarroCheckList = "Vazio";
    public static String strCodOrdensCheckList = "Vazio";
    public static String strStatusGrid = "Categoria";
    public static Boolean bolPassouGrid = false;
    public static String TagAssinatura = "Vazio";

    /**
     * Set by frmCadIP to the number of rows in its list after every reload, as text, for example
     * "2".
     */
    public static String strListaIP = null;
    public static String strCodElevador = "Vazio";
    public static String strCodLojaElevador = "Vazio";
    /**
     * Numeric default kept as text, as the quantity "1" further down is.
     */
    public static String strDescontoElevador = "0";
    public static String strCodPedido = "Vazio";

    public static String strCodProdInventario = "Vazio";
    public static String strQtdProdInventario = "Vazio";
    public static String strProdutosInventario = "Vazio";
    public static String strDataInventario = "Vazio";

    public static String strCodProdPdv = "Vazio";
    public static String strQtdProdPdv = "1";
    public static Boolean bolTelaProduto = false;

    public static String strGrupoProdPdv = "Vazio";
    public static String strComandaProdSetor = "Vazio";


    /**
     * Screen size kept as text; both stay null until written.
     */
    public static String TelaAltura = null;
    public static String TelaLargura = null;


    public static String Msg = "não foi";
}
