/*
 * Builds a PDF report for one order with iText and saves it under a NANO folder in external
 * storage. relPedidoPDF first fills the static company and order fields through DadosEmpresa and
 * DadosPedido, then opens a Document bound to the output file and hands it to addPedido. addPedido
 * lays out, in order, a header with company data and logo, the customer block, product and service
 * tables, observations, a totals table and the signature. Because the fields are static and
 * shared, they must be loaded before addPedido reads them, and they keep the last order's values
 * between calls. Most query errors are swallowed, so a failed lookup leaves empty strings or
 * default values in the report rather than stopping it.
 */
package quavatro.nanocomanda.rel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.widget.Toast;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;

public class relPedido {
    /**
     * Order, seller and customer values that DadosPedido resets to empty strings and then fills,
     * and that addPedido prints in the header and customer block.
     */
    static String strVendedor;
    static String strData;
    static String strStatus;
    static String strCliente;
    static String strCPF;
    static String strRG;
    static String strContato;
    static String strEndereco;
    static String strNumero;
    static String strCep;
    static String strUf;
    static String strEmail;
    static String strTelefone;
    static String strCelular;
    static String strBairro;
    static String strCidade;
    static String strComplemento;
    static String strObs;
    /**
     * Company name, address and phone that DadosEmpresa resets to empty strings and then loads
     * from the Config row for modFuncoes.CodConfig.
     */
    static String NomeEmpresa;
    static String Endereco;
    static String Telefone;

    /**
     * Returns a new bold Times Roman font of the given size. Times Roman is a built-in PDF family,
     * so no font file has to be loaded.
     */
    private static Font ROMAN(float parSize) throws DocumentException, IOException {
        Font font = new Font(Font.FontFamily.TIMES_ROMAN, parSize, Font.BOLD);
        return font;
    }

    /**
     * Loads Tahoma from the app's asset path with Identity-H encoding, embedded in the PDF, in
     * black. The flag picks BOLD or NORMAL. parBold is a boxed Boolean that is unboxed in the
     * test, so passing null throws a NullPointerException.
     */
    private static Font TahomaFont(float parSize, Boolean parBold) throws DocumentException, IOException {
        Font font;
        if (!parBold) {
            font = FontFactory.getFont("file:///android_asset/Tahoma.ttf", "Identity-H", BaseFont.EMBEDDED, parSize, Font.NORMAL, BaseColor.BLACK);
        } else {
            font = FontFactory.getFont("file:///android_asset/Tahoma.ttf", "Identity-H", BaseFont.EMBEDDED, parSize, Font.BOLD, BaseColor.BLACK);
        }
        return font;
    }

    /**
     * Sets the PDF info fields. Title and subject both become "Pedido_" followed by the order
     * code, for example "Pedido_123" for order 123.
     */
    private static void addMetaData(Document document, String parPedido) {
        document.addTitle("Pedido_" + parPedido);
        document.addSubject("Pedido_" + parPedido);
        document.addKeywords("Nano App PDF");
        document.addAuthor("Nano App");
        document.addCreator("Nano App");
    }

    /**
     * Appends number paragraphs that each hold a single space, so each one renders as a blank
     * line. A zero or negative count adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    /**
     * Makes a field exactly Tamanho characters wide: longer text is cut to its first Tamanho
     * characters, and shorter text is left-padded with spaces so it ends at the right edge. For
     * example, Esq("UF: SP", 15) gives 9 spaces followed by "UF: SP", and Esq("abcdef", 4) gives
     * "abcd". A null Conteudo throws a NullPointerException.
     */
    private static String Esq(String Conteudo, int Tamanho) {
        String str;
        Integer intLength;
        intLength = Conteudo.length();
        if (intLength <= Tamanho) {
            str = Conteudo;
        } else {
            str = Conteudo.substring(0, Tamanho);
        }

        /*
         * Preenche justificando a direita se a quantidade de caracteres digitados for menor que
		 * o tamanho maximo de caracteres
		 */
        if (str.length() < Tamanho) {
            int comprimento = str.length();
            int falta = Tamanho - comprimento;
            // falta is at least 1 here, because this branch only runs when str is shorter than
            // Tamanho, so Space always returns a real string and never null.
            str = Space(falta) + str;
        }
        return str;
    }

    /**
     * Builds a string of parSpace spaces. The first pass assigns a single space and later passes
     * append to it. For zero or negative counts the loop never runs and the result is null, which
     * is why Esq calls it only when padding is needed.
     */
    private static String Space(Integer parSpace) {
        String str = null;
        Boolean bolPassou = false;

        for (int i = 0; i < parSpace; i++) {
            if (!bolPassou) {
                str = " ";
                bolPassou = true;
            } else {
                str += " ";
            }
        }
        return str;
    }

    /**
     * Left-fills parCampo with repeats of parCaracter up to parTamanho characters. For example,
     * ("42", "0", 5) gives "00042". A size of 0 returns an empty string. A field already at or
     * over the size is returned unchanged, not truncated.
     */
    private static String InsCaracter(String parCampo, String parCaracter, Integer parTamanho) {
        String Ret = "";

        if (parTamanho == 0) {
            parCampo = "";
        } else if (parTamanho - parCampo.length() >= 1) {
            Integer linhas = parTamanho - parCampo.length();

            for (int i = 0; i < linhas; i++) {
                Ret += parCaracter;
            }
            Integer parPosicao = 0;

            // parPosicao is fixed at 0 just above, so the fill characters end up in front of the
            // field.
            if (parPosicao == 0) {
                Ret += parCampo;
            } else {
                Ret = parCampo + Ret;
            }
            parCampo = Ret;
            return parCampo;
        }
        return parCampo;
    }

    /**
     * Reads the company columns from the Config row matching modFuncoes.CodConfig. If several rows
     * match, the last one wins. Any exception is swallowed, leaving the empty strings set first,
     * or whatever was read before the failure. A SQL NULL column becomes a Java null through
     * getString.
     */
    private static void DadosEmpresa() {
        NomeEmpresa = Endereco = Telefone = "";
        try {
            ResultSet rs = Funcoes.CarregarRSitem("Select Empresa, Endereco, Telefone  From Config Where Codigo='" + modFuncoes.CodConfig + "'");
            while (rs.next()) {
                NomeEmpresa = rs.getString("Empresa");
                Endereco = rs.getString("Endereco");
                Telefone = rs.getString("Telefone");
            }
            rs.close();
        } catch (Exception e) {
        }
    }

    /**
     * Turns a database timestamp text such as "AAAA-MM-DD hh:mm:ss" into "DD/MM/AAAA". It keeps
     * the part before the first space, splits it on "-" into year, month and day, and joins them
     * in reverse with slashes. A null input, or one with fewer than three dash-separated parts,
     * throws inside the try, and the fixed default date is returned instead.
     */
    private static String DataPedido(String parData) {
        String dt = "01/01/1900";
        try {
            String[] vetDt;
            vetDt = parData.trim().split(" ")[0].toString().split("-");
            String dia, mes, ano;
            dia = vetDt[2].toString();
            mes = vetDt[1].toString();
            ano = vetDt[0].toString();
            dt = dia + '/' + mes + '/' + ano;
        } catch (Exception e) {
        }
        return dt;
    }

    /**
     * Loads the order header and customer data for parPedido and the current CodConfig. Both joins
     * are left joins, so an order with no matching seller or customer still returns a row, with
     * those names as null. The SQL CASE expressions turn null customer columns into empty strings,
     * except Estado, which falls back to a fixed state code. Obs is the Descricao text up to the
     * first "|", right-trimmed, with CR+LF pairs replaced by spaces. On any error the fields keep
     * the empty strings set at the start.
     */
    private static void DadosPedido(String parPedido) {
        strVendedor = strData = strStatus = strObs = strCliente = strCPF = strRG = strContato = strEndereco = strNumero = strCep = strUf = strEmail = strTelefone = strCelular = strBairro = strCidade = strComplemento = "";
        try {
            ResultSet rs = Funcoes.CarregarRSitem("Select Funcionario.Nome As Funcionario, TotalConsig.Data,  TotalConsig.Status, REPLACE(Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1))  else Descricao end,CHAR(13) + Char(10) ,' ') As Obs, Cliente.Nome as Cliente,  case when Cliente.CPF is null then '' else Cliente.CPF end As CPF,  case when Cliente.RGIE is null then '' else Cliente.RGIE end As RGIE,  case when Cliente.Contato is null then '' else Cliente.Contato end As Contato,  case when Cliente.Endereco is null then '' else Cliente.Endereco end As Endereco,  case when Cliente.Numero is null then '' else Cliente.Numero end As Numero,  case when Cliente.Cep is null then '' else Cliente.Cep end As Cep,  case when Cliente.Estado is null then 'SP' else Cliente.Estado end As Estado,  case when Cliente.Email is null then '' else Cliente.Email end As Email,  case when Cliente.Telefone is null then '' else Cliente.Telefone end As Telefone,  case when Cliente.Celular is null then '' else Cliente.Celular end As Celular,  case when Cliente.Bairro is null then '' else Cliente.Bairro end As Bairro,  case when Cliente.Cidade is null then '' else Cliente.Cidade end As Cidade,  case when Cliente.Complemento is null then '' else Cliente.Complemento end As Complemento  From (TotalConsig Left Join Funcionario on   TotalConsig.CodFunc = Funcionario.Codigo) Left Join Cliente on TotalConsig.CodCli = Cliente.Codigo Where  CodOrdens='" + parPedido + "' And TotalConsig.CodConfig='" + modFuncoes.CodConfig + "';");
            while (rs.next()) {
                strVendedor = rs.getString("Funcionario");
                // The date is stored already converted to day/month/year by DataPedido.
                strData = DataPedido(rs.getString("Data"));
                strStatus = rs.getString("Status");
                strObs = rs.getString("Obs");
                strCliente = rs.getString("Cliente");
                strCPF = rs.getString("CPF");
                strRG = rs.getString("RGIE");
                strContato = rs.getString("Contato");
                strEndereco = rs.getString("Endereco");
                strNumero = rs.getString("Numero");
                strCep = rs.getString("Cep");
                strUf = rs.getString("Estado");
                strEmail = rs.getString("Email");
                strTelefone = rs.getString("Telefone");
                strCelular = rs.getString("Celular");
                strBairro = rs.getString("Bairro");
                strCidade = rs.getString("Cidade");
                strComplemento = rs.getString("Complemento");
            }
            rs.close();
        } catch (Exception e) {
        }
    }

    /**
     * Rotates a bitmap by degree only when it is taller than wide. Square or landscape bitmaps are
     * returned as the same object, unrotated. For example, a 100x200 bitmap rotated by 90 becomes
     * 200x100, and the true flag asks for filtering while resampling.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {

        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);

        Bitmap bmp;
        int width = src.getWidth();
        int height = src.getHeight();

        // only portrait images are rotated
        if (width < height) {
            bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        } else {
            bmp = src;
        }

        return bmp;
    }

    /**
     * Runs parQuery and decodes the bytes in column parColumna of each row, so the last row wins.
     * bolPassou records that at least one row was read. The bitmap is rotated if it is portrait,
     * re-encoded as PNG and wrapped in an iText Image scaled to 103x50 points. The result is null
     * when there is no row, when the query throws SQLException, or when a later step fails, for
     * example bytes that decode to no bitmap and then make rotateImage throw, since the outer
     * catch swallows it.
     */
    private static Image CarregarImg(String parQuery, String parColuna) {
        Image icone = null;
        Boolean bolPassou = false;
        try {
            Bitmap bmp = null;
            try {
                ResultSet rs = Funcoes.CarregarRSitem(parQuery);
                while (rs.next()) {
                    bmp = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
                    bolPassou = true;
                }
                rs.close();
            } catch (SQLException e) {
                //erro ao carregar Imagem
            }

            //Imagem carregada
            if (bolPassou) {
                bmp = rotateImage(bmp, 90);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                icone = Image.getInstance(stream.toByteArray());
                icone.scaleAbsoluteWidth(103);
                icone.scaleAbsoluteHeight(50);
            }
        } catch (Exception e) {

        }
        return icone;
    }

    /**
     * Returns true when the Config row for CodConfig has a non-null Logo. The SQL yields the text
     * 'True' or 'False', which is read back through getBoolean. Any error leaves the result false.
     */
    private static boolean CheckLogo() {
        boolean bolOk = false;
        try {
            ResultSet rs = Funcoes.CarregarRS("Select case when Logo is null then 'False' else 'True' End as LogoOk From Config Where Codigo='" + modFuncoes.CodConfig + "';");
            while (rs.next()) {
                bolOk = rs.getBoolean("LogoOk");
            }
            rs.close();
        } catch (Exception e) {

        }

        return bolOk;
    }

    /**
     * Adds the product table: 7 columns at full page width with relative widths summing to 5.8, so
     * the Produto column gets 2/5.8, about 34% of the width. Only items whose Produto.Tipo is
     * 'VENDA' are listed. If the item query fails, a Toast shows the error and the table is still
     * added with only its header row.
     */
    private static void createTable(Context context, Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable table = new PdfPTable(7);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{.70f, 2, .5f, .5f, .7f, .7f, .7f});

            PdfPCell c1 = new PdfPCell(new Phrase("Código", TahomaFont(8, true)));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);

            PdfPCell c11 = new PdfPCell(new Phrase("Produto", TahomaFont(8, true)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c11);

            PdfPCell c12 = new PdfPCell(new Phrase("UM", TahomaFont(8, true)));
            c12.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c12);

            PdfPCell c13 = new PdfPCell(new Phrase("Qtd", TahomaFont(8, true)));
            c13.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c13);

            PdfPCell c14 = new PdfPCell(new Phrase("Sem Desc R$", TahomaFont(8, true)));
            c14.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c14);

            PdfPCell c15 = new PdfPCell(new Phrase("Valor Unit R$", TahomaFont(8, true)));
            c15.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c15);

            PdfPCell c16 = new PdfPCell(new Phrase("Valor Total R$", TahomaFont(8, true)));
            c16.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c16);

            // The first row is the header, and iText repeats it at the top of each page when the
            // table splits across pages.
            table.setHeaderRows(1);

            try {
                // Money columns are converted to Numeric(15,2) in SQL, so they arrive with two
                // decimals, for example "12.50".
                ResultSet rs = Funcoes.CarregarRSitem("Select CodOrdens, Qtd, CodigoProduto, ItensConsig.CodigoInterno, Produto,  UM, Convert(Numeric(15,2), UniSemDesc) as UniSemDesc, Convert(Numeric(15,2), ValorUnitario) As ValorUnitario,  Convert(Numeric(15,2), ValorTotal) As ValorTotal, Produto.Tipo  From ItensConsig Left Join Produto on  ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido + "'  And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='VENDA';");
                while (rs.next()) {
                    PdfPCell cell;

                    cell = new PdfPCell(new Phrase(rs.getString("CodigoInterno"), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("Produto"), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("UM"), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    // Quantity and money values swap the decimal point for a comma for display, so
                    // "12.50" prints as "12,50". A null value here throws and ends the row loop
                    // through the catch below.
                    cell = new PdfPCell(new Phrase(rs.getString("Qtd").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("UniSemDesc").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("ValorUnitario").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("ValorTotal").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell);
                }
                rs.close();
            } catch (Exception e) {
                Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
            }
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Same layout and query as createTable, but it lists only items whose Tipo is 'SERVIÇO'. That
     * value contains a non-ASCII letter and must match the stored text exactly. Query errors are
     * swallowed here without a Toast, so the table may be added with only its header.
     */
    private static void TabelaServico(Context context, Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable tableserv = new PdfPTable(7);
            tableserv.setWidthPercentage(100);
            tableserv.setWidths(new float[]{.70f, 2, .5f, .5f, .7f, .7f, .7f});

            PdfPCell c1 = new PdfPCell(new Phrase("Código", TahomaFont(8, true)));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c1);

            PdfPCell c11 = new PdfPCell(new Phrase("Produto", TahomaFont(8, true)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c11);

            PdfPCell c12 = new PdfPCell(new Phrase("UM", TahomaFont(8, true)));
            c12.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c12);

            PdfPCell c13 = new PdfPCell(new Phrase("Qtd", TahomaFont(8, true)));
            c13.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c13);

            PdfPCell c14 = new PdfPCell(new Phrase("Sem Desc R$", TahomaFont(8, true)));
            c14.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c14);

            PdfPCell c15 = new PdfPCell(new Phrase("Valor Unit R$", TahomaFont(8, true)));
            c15.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c15);

            PdfPCell c16 = new PdfPCell(new Phrase("Valor Total R$", TahomaFont(8, true)));
            c16.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c16);

            tableserv.setHeaderRows(1);

            try {
                ResultSet rs = Funcoes.CarregarRSitem("Select CodOrdens, Qtd, CodigoProduto, ItensConsig.CodigoInterno, Produto,  UM, Convert(Numeric(15,2), UniSemDesc) as UniSemDesc, Convert(Numeric(15,2), ValorUnitario) As ValorUnitario,  Convert(Numeric(15,2), ValorTotal) As ValorTotal, Produto.Tipo  From ItensConsig Left Join Produto on  ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido + "'  And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='SERVIÇO';");
                while (rs.next()) {
                    PdfPCell cell;

                    cell = new PdfPCell(new Phrase(rs.getString("CodigoInterno"), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableserv.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("Produto"), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    tableserv.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("UM"), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableserv.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("Qtd").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableserv.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("UniSemDesc").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableserv.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("ValorUnitario").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableserv.addCell(cell);

                    cell = new PdfPCell(new Phrase(rs.getString("ValorTotal").replace(".", ","), TahomaFont(8, false)));
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableserv.addCell(cell);
                }
                rs.close();
            } catch (Exception e) {
            }
            document.add(tableserv);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a two-column totals table, 30% of the page width and aligned right, followed by the
     * signature paragraph. It first decides the discount mode, then loads item count, discount,
     * grand total and the product and service subtotals for the order.
     */
    private static void TabelaTotal(Context context, Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable tabletotal = new PdfPTable(2);
            tabletotal.setWidthPercentage(30);
            tabletotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.setWidths(new float[]{.5f, .5f});


            PdfPCell c1 = new PdfPCell(new Phrase("Totais", TahomaFont(8, true)));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            tabletotal.addCell(c1);

            PdfPCell c11 = new PdfPCell(new Phrase(" ", TahomaFont(8, true)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabletotal.addCell(c11);

            // These defaults are printed when the queries fail or return no row.
            String strQtd = "0.000";
            String strDesconto = "0.000";
            String strValorTotal = "0.000";
            String strProduto = "0.000";
            String strServico = "0.000";

            try {
                // ITENS mode is kept unless the order-level discount below is positive, and also
                // kept if that query fails.
                String strTipoDesconto = "ITENS";

                try {
                    // The order-level discount is stored as text. The SQL keeps the part before
                    // any "|", replaces CR+LF with a space and commas with points, then converts
                    // the result to Numeric(15,2). So "5,00" becomes 5.00.
                    ResultSet rs = Funcoes.CarregarRSitem("Select Convert(Numeric(15,2),  REPLACE(REPLACE(Case when TotalConsig.Desconto like '%|%' then  rtrim(substring(TotalConsig.Desconto,1,CHARINDEX('|', TotalConsig.Desconto) - 1))  else TotalConsig.Desconto end,CHAR(13) + Char(10) ,' '), ',','.')) As Desconto  From TotalConsig Where CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "';");
                    while (rs.next()) {
                        if (rs.getDouble("Desconto") > 0) strTipoDesconto = "TOTAL";
                    }
                    rs.close();
                } catch (Exception e) {
                }

                // In TOTAL mode the discount shown is the order-level value. In either mode,
                // Produto and Servico are the sums of ValorTotal for items of each Tipo, or 0 when
                // none exist. ValorTotal is the sum over all items of the order, and the quantity
                // sum is converted to an integer.
                if (strTipoDesconto.equals("TOTAL")) {
                    ResultSet rs = Funcoes.CarregarRSitem("Select Convert(Int, Sum(qtd)) As Qtd, Sum(ValorTotal) As ValorTotal, " +
                            " (Select Convert(Numeric(15,2), REPLACE(REPLACE(Case when TotalConsig.Desconto like '%|%' then rtrim(substring(TotalConsig.Desconto,1,CHARINDEX('|', TotalConsig.Desconto) - 1)) else TotalConsig.Desconto end,CHAR(13) + Char(10) ,' '), ',','.')) As Desconto from TotalConsig Where CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "') As Desconto, " +
                            " (Select case when Sum(ValorTotal) is null then 0 else Sum(ValorTotal) end As ValorTotal " +
                            " From ItensConsig Left join Produto On ItensConsig.CodigoProduto = " +
                            " Produto.Codigo Where CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "' And " +
                            " Produto.Tipo='VENDA') As Produto, (Select case when Sum(ValorTotal) is null then 0 else Sum(ValorTotal) " +
                            " end As ValorTotal From ItensConsig Left join " +
                            " Produto On ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido + "' And " +
                            " CodConfig='" + modFuncoes.CodConfig + "' And Produto.Tipo='SERVIÇO') As Servico From ItensConsig Where " +
                            " CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "';");
                    while (rs.next()) {
                        strQtd = rs.getString("Qtd");
                        strDesconto = rs.getString("Desconto");
                        strValorTotal = rs.getString("ValorTotal");
                        strProduto = rs.getString("Produto");
                        strServico = rs.getString("Servico");
                    }
                    rs.close();
                } else {
                    // In ITENS mode the discount is the list price times quantity minus the
                    // charged totals. For example, one item with UniSemDesc 10, Qtd 3 and
                    // ValorTotal 27 gives 30 - 27 = 3.
                    ResultSet rs = Funcoes.CarregarRSitem("Select Convert(Int, Sum(qtd)) As Qtd, Sum(ValorTotal) As ValorTotal, " +
                            " (Select Sum(UniSemDesc * Qtd) - Sum(ValorTotal) as Desconto From ItensConsig Where CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "') As Desconto, " +
                            " (Select case when Sum(ValorTotal) is null then 0 else Sum(ValorTotal) end As ValorTotal " +
                            " From ItensConsig Left join Produto On ItensConsig.CodigoProduto = " +
                            " Produto.Codigo Where CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "' And " +
                            " Produto.Tipo='VENDA') As Produto, (Select case when Sum(ValorTotal) is null then 0 else Sum(ValorTotal) " +
                            " end As ValorTotal From ItensConsig Left join " +
                            " Produto On ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido + "' And " +
                            " CodConfig='" + modFuncoes.CodConfig + "' And Produto.Tipo='SERVIÇO') As Servico From ItensConsig Where " +
                            " CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "';");
                    while (rs.next()) {
                        strQtd = rs.getString("Qtd");
                        strDesconto = rs.getString("Desconto");
                        strValorTotal = rs.getString("ValorTotal");
                        strProduto = rs.getString("Produto");
                        strServico = rs.getString("Servico");
                    }
                    rs.close();
                }
            } catch (Exception e) {
            }

            // define that the first row is the header
            tabletotal.setHeaderRows(1);

            PdfPCell cell;

            cell = new PdfPCell(new Phrase("Qtd Itens", TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            // The quantity is printed as returned, while the money values go through
            // Funcoes.FormatValor.
            cell = new PdfPCell(new Phrase(strQtd, TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase("Desconto R$", TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase(Funcoes.FormatValor(strDesconto), TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase("Total R$", TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase(Funcoes.FormatValor(strValorTotal), TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);


            cell = new PdfPCell(new Phrase("Produto R$", TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase(Funcoes.FormatValor(strProduto), TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase("Serviço R$", TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            cell = new PdfPCell(new Phrase(Funcoes.FormatValor(strServico), TahomaFont(8, false)));
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell);

            document.add(tabletotal);
            // The signature paragraph is added straight after the totals table, so it appears
            // below it on the same flow.
            document.add(assinatura(parPedido));
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a right-aligned paragraph: the stored signature image, if any, as a chunk shifted 5
     * points right and 40 points down, then two blank lines, an underscore line and the caption.
     * Unlike the other queries, parPedido and CodConfig are inserted here without quotes, so they
     * are compared as numeric literals. If the image cannot be built, the catch leaves the
     * paragraph without it.
     */
    public static Paragraph assinatura(String parPedido) {
        Paragraph preface = new Paragraph();

        try {
            Chunk foto6 = new Chunk(CarregarImg("Select Assinatura From TotalConsig Where Assinatura is Not NULL And  CodOrdens=" + parPedido + " And CodConfig=" + modFuncoes.CodConfig + ";", "Assinatura"), 5, -40);
            preface.add(foto6);
        } catch (Exception e) {
            //sem assinatura, nada é adicionado
        }

        try {
            preface.setAlignment(Element.ALIGN_RIGHT);
            addEmptyLine(preface, 2);
            preface.add("______________ \n   assinatura do cliente");
            preface.setAlignment(Element.ALIGN_RIGHT);
        } catch (Exception e) {
        }

        return preface;
    }

    /**
     * Writes the order PDF to NANO/Pedido_<code>.pdf under external storage, replacing any earlier
     * file with the same name, because FileOutputStream truncates it. Returns "OK" on success. On
     * any exception it shows a Toast and returns null.
     */
    public static String relPedidoPDF(Context context, String parPedido) {

        String url = null;

        try {

            Document document = new Document();

            //save
            File direct = new File(Environment.getExternalStorageDirectory() + "/NANO");

            // mkdir creates only the last folder level and its result is ignored. If the folder
            // still does not exist, the FileOutputStream below throws and the method returns null.
            if (!direct.exists()) {
                if (direct.mkdir())
                    ; //directory is created;
            }

            File file = new File(Environment.getExternalStorageDirectory() + "/NANO/logo.bmp");
            file.exists();

            try {
                // Company and order data must be loaded before addPedido, which reads the static
                // fields they fill.
                DadosEmpresa();
            } catch (Exception e) {
            }

            try {
                DadosPedido(parPedido);
            } catch (Exception e) {
            }

            File pdffile = new File(direct, "Pedido_" + parPedido + ".pdf");

            // The writer has to be bound to the document before open, and it streams the laid-out
            // content to the file.
            PdfWriter.getInstance(document, new FileOutputStream(pdffile));
            document.open();
            // close runs in finally so the PDF is finalized even when the layout throws. That
            // exception still reaches the outer catch, so url stays null.
            try {
                addMetaData(document, parPedido);
                addPedido(context, document, parPedido);
            } finally {
                document.close();
            }

            url = "OK";
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return url;
    }

    /**
     * Adds a full-width three-column row with order number, seller and date in bold Times 11.
     * Widths 1:2:1 give the seller 50% and the other two 25% each, aligned left, center and right.
     */
    private static void Linha1(Context context, Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable table = new PdfPTable(3);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{1, 2, 1});

            PdfPCell c1 = new PdfPCell(new Phrase("Nº Pedido: " + parPedido, ROMAN(11)));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1);

            PdfPCell c11 = new PdfPCell(new Phrase(" Vendedor(a): " + strVendedor, ROMAN(11)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c11);

            PdfPCell c12 = new PdfPCell(new Phrase("Data: " + strData, ROMAN(11)));
            c12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            table.addCell(c12);

            table.setHeaderRows(1);
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the whole order in document order: header, customer block, optional products
     * section, optional services section, observations, totals with signature, then a page break.
     * The header paragraph is added before the product table so the table follows it on the page.
     */
    private static void addPedido(Context context, Document document, String parPedido) throws DocumentException, MalformedURLException {
        try {
            Paragraph preface = new Paragraph();
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            // Esq left-pads the company name with spaces to 80 characters, pushing short names
            // toward the right. With a proportional font the final position is only approximate.
            preface.add(new Paragraph(Esq(NomeEmpresa, 80), ROMAN(14)));

            //logo
            Image image = null;
            if (CheckLogo()) {
                image = CarregarImg("Select Logo from Config Where Codigo='" + modFuncoes.CodConfig + "'", "Logo");
            }
            // When no stored logo could be loaded, a bitmap from modFuncoes.picClear is rotated
            // and encoded the same way, so the header keeps an image of the same size.
            if (image == null) {
                Bitmap bmp = rotateImage(modFuncoes.picClear, 90);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                image = Image.getInstance(stream.toByteArray());
            }
            // The logo is rescaled to 108x50 points, replacing the 103x50 set by CarregarImg.
            image.scaleAbsoluteWidth(108);
            image.scaleAbsoluteHeight(50);
            // The image is placed inline, 1 point right and 24 points below the baseline, so it
            // sits beside the company lines rather than on a line of its own.
            Chunk c = new Chunk(image, 1, -24);
            preface.add(c);

            preface.add(new Paragraph(Esq(Endereco, 85), ROMAN(10))); // Quebra de linha
            preface.add(new Paragraph(Esq(Telefone, 125), ROMAN(10))); // Quebra de linha
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            preface.add(new Paragraph("Nº Pedido: " + Funcoes.Dir(parPedido, 20) + "Vendedor(a): " + Funcoes.Dir(strVendedor, 51) + "Data: " + strData, ROMAN(11))); // Quebra de linha
            // Esq pads the status text to 50 characters so it moves toward the right of the line.
            preface.add(new Paragraph("Dados do Cliente " + Esq("Status: " + strStatus, 50), ROMAN(11))); // Quebra de linha
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            preface.add(new Paragraph("       Nome: " + strCliente, ROMAN(10))); // Quebra de linha
            // The RG and Contato parts are each padded to 30 characters to keep them roughly in
            // columns.
            preface.add(new Paragraph("         CPF: " + strCPF + Esq("RG: " + strRG, 30) + Esq("Contato: " + strContato, 30), ROMAN(10))); // Quebra de linha
            preface.add(new Paragraph("Endereço: " + strEndereco + Esq("Nº: " + strNumero, 30) + Esq("Comp.: " + strComplemento, 36), ROMAN(10))); // Quebra de linha
            preface.add(new Paragraph("     Bairro: " + strBairro + Esq("Cidade: " + strCidade, 43) + Esq("Cep: " + strCep, 35) + Esq("UF: " + strUf, 15), ROMAN(10))); // Quebra de linha
            preface.add(new Paragraph("    E-Mail: " + strEmail + Esq("Telefone: " + strTelefone, 48) + Esq("Celular: " + strCelular, 38), ROMAN(10))); // Quebra de linha

            Boolean bolProd = false;
            try {
                // The count is returned as the text 'true' or 'false' and read back as a boolean.
                // A failed query leaves bolProd false, so the products section is skipped.
                ResultSet rs = Funcoes.CarregarRSitem("Select Case when Count(*) > 0 then 'true' Else 'false' End As Result " +
                        " From ItensConsig Left Join Produto on ItensConsig.CodigoProduto = Produto.Codigo Where " +
                        " CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='VENDA';");
                while (rs.next()) {
                    bolProd = rs.getBoolean("Result");
                }
                rs.close();
            } catch (Exception e) {
            }
            // The header paragraph is added in both branches. Here it also carries the Produtos
            // heading, so the heading and separator come right before the product table.
            if (bolProd) {
                addEmptyLine(preface, 1);
                preface.add(new Paragraph("Produtos", ROMAN(11))); // Quebra de linha
                preface.add(new LineSeparator());
                addEmptyLine(preface, 1);
                document.add(preface);

                //Produtos
                createTable(context, document, parPedido);
            } else {
                document.add(preface);
            }

            Boolean bolServico = false;
            try {
                ResultSet rs = Funcoes.CarregarRSitem("Select Case when Count(*) > 0 then 'true' Else 'false' End As Result " +
                        " From ItensConsig Left Join Produto on ItensConsig.CodigoProduto = Produto.Codigo Where " +
                        " CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='SERVIÇO';");
                while (rs.next()) {
                    bolServico = rs.getBoolean("Result");
                }
                rs.close();
            } catch (Exception e) {
            }

            // The services heading is a separate paragraph added only when at least one 'SERVIÇO'
            // item exists, and it is placed right before its table.
            if (bolServico) {
                Paragraph prefaceserv = new Paragraph();
                addEmptyLine(prefaceserv, 1);
                prefaceserv.add(new Paragraph("Serviços", ROMAN(11))); // Quebra de linha
                prefaceserv.add(new LineSeparator());
                addEmptyLine(prefaceserv, 1);
                document.add(prefaceserv);

                //Serviços
                TabelaServico(context, document, parPedido);
            }

            Paragraph prefaceObs = new Paragraph();
            addEmptyLine(prefaceObs, 1);
            prefaceObs.add(new Paragraph("Observações", ROMAN(11))); // Quebra de linha
            prefaceObs.add(new LineSeparator());
            addEmptyLine(prefaceObs, 1);
            // strObs is the description text prepared by DadosPedido, printed in Times 10.
            prefaceObs.add(new Paragraph(strObs, ROMAN(10))); // Quebra de linha
            document.add(prefaceObs);

            Paragraph prefaceTotal = new Paragraph();
            // A single blank line separates the observations from the totals table.
            addEmptyLine(prefaceTotal, 1);
            document.add(prefaceTotal);

            TabelaTotal(context, document, parPedido);
            // Ends the page after the totals, so any content added later starts on a new page.
            document.newPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
