/*
 * Builds a PDF report for one order code and saves it as Pedido_<code>.pdf in the NANO folder on
 * external storage. relPedido drives the work. It makes sure the folder and the cached logo file
 * exist, loads company and order/customer data into static fields, then opens an iText Document
 * and hands it to addPedido. addPedido lays out a header image, the order and customer lines taken
 * from those statics, the products table, an optional services table, the observations and then
 * TabelaTotal, which also appends the signature and footer. Each section runs its own SQL query
 * through Funcoes, filtered by order code and modFuncoes.CodConfig, and many failures are caught
 * locally so a section is dropped or keeps default values.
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

 /**
  * All members are static. The company and order fields below are filled by DadosEmpresa and
  * DadosPedido and read later by addPedido and Linha1, so their values always belong to the most
  * recent load.
  */
 public class relPedidoTimbrado {
    /**
     * Returns a Times Roman font at the given point size with the bold style fixed, so every
     * heading line built with it is bold.
     */
    private static Font ROMAN(float parSize) throws DocumentException, IOException {
        Font f = new Font(Font.FontFamily.TIMES_ROMAN, parSize, Font.BOLD);
        return f;
    }


    /**
     * Loads Tahoma from the app assets with Identity-H encoding and embedding turned on, so the
     * table text can carry characters such as ç and ã. parBold only switches the style between
     * NORMAL and BOLD. A font is requested on every call, which means once per table cell.
     */
    private static Font TahomaFont(float parSize,Boolean parBold) throws DocumentException, IOException {
        Font f;
        // parBold is unboxed here, so it must not be null; every call in this class passes a
        // literal.
        if (!parBold) {
             f = FontFactory.getFont("file:///android_asset/Tahoma.ttf", BaseFont.IDENTITY_H, true, parSize, Font.NORMAL, BaseColor.BLACK);
        }else {
             f = FontFactory.getFont("file:///android_asset/Tahoma.ttf", BaseFont.IDENTITY_H, true, parSize, Font.BOLD, BaseColor.BLACK);
        }
        return f;
    }

    /**
     * Fills the PDF info fields. The title and subject both become Pedido_ followed by the order
     * code, which matches the file name built in relPedido.
     */
    private static void addMetaData(Document document,String parPedido) {
        document.addTitle("Pedido_"+parPedido);
        document.addSubject("Pedido_"+parPedido);
        document.addKeywords("Nano App PDF");
        document.addAuthor("Nano App");
        document.addCreator("Nano App");
    }

    /**
     * Appends number paragraphs, each holding a single space, as blank lines of vertical spacing.
     * A count of zero or less adds nothing.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    //TRATAMENTO DE TEXTO
    private static String Esq(String Conteudo, int Tamanho) {
        // Esq fits Conteudo into exactly Tamanho characters. Longer text is cut to its first
        // Tamanho characters, and shorter text gets spaces in front. For example, Esq("UF: SP",
        // 15) returns nine spaces followed by "UF: SP", which pushes that field right inside the
        // customer lines of addPedido. Conteudo must not be null.
        String texto;
        Integer intLength = Conteudo.length();
        if (intLength <= Tamanho) {
            texto = Conteudo;
        } else {
            texto = Conteudo.substring(0, Tamanho);
        }
        // padding is at least 1 on this branch, so Space is never called with zero from here.
        if (texto.length() < Tamanho) {
            int len = texto.length();
            int padding = Tamanho - len;
            texto = Space(padding) + texto;
        }
        return texto;
    }

    /**
     * Builds a string of parSpace spaces one character at a time. The first pass replaces the
     * initial null, so for zero or a negative count the result stays null instead of empty.
     */
    private static String Space(Integer parSpace) {
        String espacos = null;
        Boolean bolPassou = false;
        for (int i = 0; i < parSpace; i++) {
            if (!bolPassou) {
                espacos = " ";
                bolPassou = true;
            } else {
                espacos = espacos + " ";
            }
        }
        return espacos;
    }

    /**
     * Left-fills parCampo with parCaracter up to parTamanho characters. For example,
     * InsCaracter("42", "0", 5) computes three fill characters and returns "00042". A size of zero
     * returns an empty string. A field that is already as long as parTamanho, or longer, comes
     * back unchanged and uncut. parCaracter is repeated whole, so a multi-character filler makes
     * the result longer than parTamanho.
     */
    private static String InsCaracter(String parCampo, String parCaracter, Integer parTamanho) {
        String Ret = "";
        if (parTamanho == 0) {
            parCampo = "";
        } else {
            if ((parTamanho - parCampo.length()) < 1) {
                return parCampo;
            } else {
                Integer linhas = parTamanho - parCampo.length();
                for (int i = 0; i < linhas; i++) {
                    Ret = Ret + parCaracter;
                }
                Integer parPosicao = 0;
                if (parPosicao == 0) {
                    Ret = Ret + parCampo;
                } else {
                    Ret = parCampo + Ret;
                }
                parCampo = Ret;
            }
        }
        return parCampo;
    }

    /**
     * Company fields set by DadosEmpresa. Nothing in this class clears them, so after a failed
     * lookup they keep the values from an earlier call.
     */
    static String NomeEmpresa;
    static String Endereco;
    static String Telefone;

    /**
     * Writes the configured logo blob to NANO/logo.bmp: the bytes are decoded to a Bitmap and
     * recompressed as JPEG at quality 60 before writing. relPedido calls this only when the file
     * is absent, so a logo changed in Config is not written again while the old file exists. Any
     * failure, such as no matching row or bytes that do not decode, is swallowed.
     */
    private static void Logo(){
        try {
            byte[] fileBytes = Funcoes.SelectImg("Select Logo from Config Where Codigo='" + modFuncoes.CodConfig + "'");
            Bitmap bmp = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);
            // The NANO folder must already exist here; relPedido creates it before calling this
            // method.
            File f = new File(Environment.getExternalStorageDirectory() + "/NANO/" + "logo.bmp");
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
        }catch (Exception e){}
    }

    /**
     * Reads the company name, address and phone for the current configuration. When several rows
     * match, the last one wins. On any error the fields are left as they were.
     */
    private static void DadosEmpresa(){
        try {
            ResultSet rs = Funcoes.CarregarRSitem("Select Empresa, Endereco, Telefone  From Config Where Codigo='" + modFuncoes.CodConfig + "'");
            while (rs.next()) {
                NomeEmpresa = rs.getString("Empresa");
                Endereco = rs.getString("Endereco");
                Telefone = rs.getString("Telefone");
            }
            rs.close();}catch (Exception e){}
    }

    //DADOS DO PEDIDO
    static String strVendedor;
    /**
     * strData holds the date already converted by DataPedido; the other fields are raw column
     * values. They can be null when the left joins find no employee or customer, and addPedido
     * concatenates them as they are.
     */
    static String strData;
    static String strStatus;
    static String strObs;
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

    /**
     * Turns a timestamp string of the form yyyy-mm-dd, with an optional time after a space, into
     * dd/mm/yyyy. It splits the text before the first space on hyphens and reverses the three
     * parts. A null, a string with fewer than three hyphen parts, or any other failure returns the
     * default already held in dt.
     */
    private static String DataPedido(String parData){
        String dt="01/01/1900";
        try {
            String[] vetDt = parData.trim().split(" ")[0].toString().split("-");
            String dia = vetDt[2].toString();
            String mes = vetDt[1].toString();
            String ano = vetDt[0].toString();
            // dia + '/' joins a String with a char, so each slash is appended as text.
            dt= dia + '/' + mes + '/' + ano;
        }catch (Exception e){}
        return dt;
    }

    private static void DadosPedido(String parPedido) {
        // Every order field is reset first. When the query fails or finds no row, the report then
        // shows nulls rather than the previous order's data.
        strVendedor = strData = strStatus = strObs = strCliente = strCPF = strRG = strContato = strEndereco = null;
        strNumero = strCep = strUf = strEmail = strTelefone = strCelular = strBairro = strCidade = strComplemento = null;
        try {
            // Obs keeps the Descricao text up to the first '|' with trailing blanks trimmed, or
            // all of it when there is no '|'. Each CR LF pair is replaced by a space so the text
            // prints as one paragraph. Single quotes in the order code are doubled before it goes
            // into the string.
            ResultSet rs = Funcoes.CarregarRSitem("Select Funcionario.Nome As Funcionario, TotalConsig.Data,  TotalConsig.Status, REPLACE(Case when Descricao like '%|%' then rtrim(substring(Descricao,1,CHARINDEX('|',Descricao) - 1))  else Descricao end,CHAR(13) + Char(10) ,' ') As Obs, Cliente.Nome as Cliente, Cliente.CPF, Cliente.RGIE,  Cliente.Contato, Cliente.Endereco, Cliente.Numero, Cliente.Cep, Cliente.Estado, Cliente.Email, Cliente.Telefone,  Cliente.Celular, Cliente.Bairro, Cliente.Cidade, Cliente.Complemento From (TotalConsig Left Join Funcionario on  TotalConsig.CodFunc = Funcionario.Codigo) Left Join Cliente on TotalConsig.CodCli = Cliente.Codigo Where  CodOrdens='" + parPedido.replace("'", "''") + "' And TotalConsig.CodConfig='" + modFuncoes.CodConfig + "';");
            // If more than one row matches, each field ends up holding the last row's value.
            while (rs.next()) {
                strVendedor = rs.getString("Funcionario");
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
        }catch (Exception e){}
    }

    //BITMAP EM PDF
    public static Bitmap rotateImage(Bitmap src, float degree) {
        // Rotates only when the bitmap is taller than it is wide; a landscape or square bitmap is
        // returned as the same object. For a 100x200 source turned 90 degrees, the result is
        // 200x100, with filtering on.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp=src;
        int imageWidth = src.getWidth();
        int imageHeight = src.getHeight();
        if (imageWidth<imageHeight) {
            bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }
        return bmp;
    }


    /**
     * Runs parQuery and decodes the parColuna blob of the last row into a Bitmap. It then turns
     * the Bitmap with rotateImage, re-encodes it as PNG and wraps it as an iText Image scaled to
     * 103 by 50 points. It returns null when no row matches, when the query fails or when any step
     * throws.
     */
    private static Image CarregarImg(String parQuery,String parColuna){
        Image icone=null;
        Boolean bolPassou=false;
        try {
            ResultSet rs = null;
            Bitmap bmp = null;
            try {
                rs = Funcoes.CarregarRSitem(parQuery);
                while (rs.next()) {
                    // The column is read twice, once for the data and once for its length. A null
                    // blob throws here, and the outer handler catches it, leaving icone null.
                    bmp = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
                    bolPassou = true;
                }
                rs.close();
            } catch (SQLException e) {
            }
            // bolPassou skips the rotate and encode steps when no row was read, so an empty result
            // returns null.
            if(bolPassou) {
                bmp = rotateImage(bmp,90);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                icone = Image.getInstance(stream.toByteArray());
                icone.scaleAbsoluteWidth(103);
                icone.scaleAbsoluteHeight(50);
            }
        }catch (Exception e){}
        return icone;
    }

    /**
     * Adds the products table: seven columns with relative widths and bold Tahoma header cells,
     * then one row per order item whose product Tipo is VENDA. Numeric values have their decimal
     * point replaced by a comma, so 12.50 prints as 12,50.
     */
    private  static void createTable(Context context,Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable table = new PdfPTable(7);
            table.setWidthPercentage(100);
            table.setWidths(new float[]{0.7f,2f,0.5f,0.5f,0.7f,0.7f,0.7f});
            PdfPCell c1 = new PdfPCell(new Phrase("Código",TahomaFont(8,true)));
            // Header cells are centered. Body cells below are centered for code, unit and
            // quantity, left-aligned for the product name and right-aligned for amounts.
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
            PdfPCell c11 = new PdfPCell(new Phrase("Produto",TahomaFont(8,true)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c11);
            PdfPCell c12 = new PdfPCell(new Phrase("UM",TahomaFont(8,true)));
            c12.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c12);
            PdfPCell c13 = new PdfPCell(new Phrase("Qtd",TahomaFont(8,true)));
            c13.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c13);
            PdfPCell c14 = new PdfPCell(new Phrase("Sem Desc R$",TahomaFont(8,true)));
            c14.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c14);
            PdfPCell c15 = new PdfPCell(new Phrase("Valor Unit R$",TahomaFont(8,true)));
            c15.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c15);
            PdfPCell c16 = new PdfPCell(new Phrase("Valor Total R$",TahomaFont(8,true)));
            c16.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c16);
            // Marking the first row as a header makes iText repeat it at the top of each page the
            // table spans.
            table.setHeaderRows(1);
            try {
                // Amounts are converted to Numeric(15,2) in SQL, so they arrive with exactly two
                // decimals before the comma swap below.
                ResultSet rs = Funcoes.CarregarRSitem("Select CodOrdens, Qtd, CodigoProduto, ItensConsig.CodigoInterno, Produto,  UM, Convert(Numeric(15,2), UniSemDesc) as UniSemDesc, Convert(Numeric(15,2), ValorUnitario) As ValorUnitario,  Convert(Numeric(15,2), ValorTotal) As ValorTotal, Produto.Tipo  From ItensConsig Left Join Produto on  ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido.replace("'", "''") + "'  And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='VENDA';");
                while (rs.next()) {
                    PdfPCell cell0 = new PdfPCell(new Phrase(rs.getString("CodigoInterno"),TahomaFont(8,false)));
                    cell0.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell0);
                    PdfPCell cell1 = new PdfPCell(new Phrase(rs.getString("Produto"),TahomaFont(8,false)));
                    cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    table.addCell(cell1);
                    PdfPCell cell2 = new PdfPCell(new Phrase(rs.getString("UM"),TahomaFont(8,false)));
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell2);
                    PdfPCell cell3 = new PdfPCell(new Phrase(rs.getString("Qtd").replace(".", ","),TahomaFont(8,false)));
                    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(cell3);
                    PdfPCell cell4 = new PdfPCell(new Phrase(rs.getString("UniSemDesc").replace(".", ","),TahomaFont(8,false)));
                    cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell4);
                    PdfPCell cell5 = new PdfPCell(new Phrase(rs.getString("ValorUnitario").replace(".", ","),TahomaFont(8,false)));
                    cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell5);
                    PdfPCell cell6 = new PdfPCell(new Phrase(rs.getString("ValorTotal").replace(".", ","),TahomaFont(8,false)));
                    cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    table.addCell(cell6);
                }
                rs.close();
            } catch (Exception e) {
                // Any query or cell failure is rethrown unchecked. It passes the DocumentException
                // and IOException handlers below and the one in addPedido, and reaches relPedido's
                // catch. The whole report then ends with a toast and a null result.
                throw new RuntimeException(e);
            }
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout as createTable, but for items whose Tipo is SERVIÇO. addPedido calls it only
     * after confirming that such items exist.
     */
    private  static void TabelaServico(Context context,Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable tableserv = new PdfPTable(7);
            tableserv.setWidthPercentage(100);
            tableserv.setWidths(new float[]{0.7f,2f,0.5f,0.5f,0.7f,0.7f,0.7f});
            PdfPCell c1 = new PdfPCell(new Phrase("Código",TahomaFont(8,true)));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c1);
            PdfPCell c11 = new PdfPCell(new Phrase("Produto",TahomaFont(8,true)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c11);
            PdfPCell c12 = new PdfPCell(new Phrase("UM",TahomaFont(8,true)));
            c12.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c12);
            PdfPCell c13 = new PdfPCell(new Phrase("Qtd",TahomaFont(8,true)));
            c13.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c13);
            PdfPCell c14 = new PdfPCell(new Phrase("Sem Desc R$",TahomaFont(8,true)));
            c14.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c14);
            PdfPCell c15 = new PdfPCell(new Phrase("Valor Unit R$",TahomaFont(8,true)));
            c15.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c15);
            PdfPCell c16 = new PdfPCell(new Phrase("Valor Total R$",TahomaFont(8,true)));
            c16.setHorizontalAlignment(Element.ALIGN_CENTER);
            tableserv.addCell(c16);
            tableserv.setHeaderRows(1);
            try {
                ResultSet rs = Funcoes.CarregarRSitem("Select CodOrdens, Qtd, CodigoProduto, ItensConsig.CodigoInterno, Produto,  UM, Convert(Numeric(15,2), UniSemDesc) as UniSemDesc, Convert(Numeric(15,2), ValorUnitario) As ValorUnitario,  Convert(Numeric(15,2), ValorTotal) As ValorTotal, Produto.Tipo  From ItensConsig Left Join Produto on  ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido + "'  And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='SERVIÇO';");
                while (rs.next()) {
                    PdfPCell cell0 = new PdfPCell(new Phrase(rs.getString("CodigoInterno"),TahomaFont(8,false)));
                    cell0.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableserv.addCell(cell0);
                    PdfPCell cell1 = new PdfPCell(new Phrase(rs.getString("Produto"),TahomaFont(8,false)));
                    cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                    tableserv.addCell(cell1);
                    PdfPCell cell2 = new PdfPCell(new Phrase(rs.getString("UM"),TahomaFont(8,false)));
                    cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableserv.addCell(cell2);
                    PdfPCell cell3 = new PdfPCell(new Phrase(rs.getString("Qtd").replace(".", ","),TahomaFont(8,false)));
                    cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                    tableserv.addCell(cell3);
                    PdfPCell cell4 = new PdfPCell(new Phrase(rs.getString("UniSemDesc").replace(".", ","),TahomaFont(8,false)));
                    cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableserv.addCell(cell4);
                    PdfPCell cell5 = new PdfPCell(new Phrase(rs.getString("ValorUnitario").replace(".", ","),TahomaFont(8,false)));
                    cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableserv.addCell(cell5);
                    PdfPCell cell6 = new PdfPCell(new Phrase(rs.getString("ValorTotal").replace(".", ","),TahomaFont(8,false)));
                    cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    tableserv.addCell(cell6);
                }
                rs.close();
            } catch (Exception e) {
            }
            // Errors while reading rows are swallowed above, so this still adds the table with its
            // header and any rows added before the failure.
            document.add(tableserv);
        } catch (DocumentException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-column totals box at 30 percent of the page width, aligned right. It then adds
     * the signature block and the footer, so both follow the totals. On a DocumentException or
     * IOException a toast shows the error, and any step after the failing one is skipped.
     */
    private  static void TabelaTotal(Context context,Document document, String parPedido) throws BadElementException {
        try {
            PdfPTable tabletotal = new PdfPTable(2);
            tabletotal.setWidthPercentage(30);
            tabletotal.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.setWidths(new float[]{0.5f, 0.5f});
            PdfPCell c1 = new PdfPCell(new Phrase("Totais",TahomaFont(8,true)));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            tabletotal.addCell(c1);
            PdfPCell c11 = new PdfPCell(new Phrase(" ",TahomaFont(8,true)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabletotal.addCell(c11);
            // Defaults kept when the query fails or returns no row; otherwise each is replaced by
            // the query's value.
            String strQtd = "0.000";
            String strDesconto = "0.000";
            String strValorTotal = "0.000";
            String strProduto = "0.000";
            String strServico = "0.000";
            try {
                // The query returns the total quantity cast to Int and the summed ValorTotal and
                // Desconto over all items. Two subqueries split ValorTotal between VENDA and
                // SERVIÇO products, and only the Servico subquery maps an empty sum to 0.
                ResultSet rs = Funcoes.CarregarRSitem("Select Convert(Int, Sum(qtd)) As Qtd, Sum(ValorTotal) As ValorTotal,  Sum(Desconto) as Desconto,  (Select Sum(ValorTotal) As ValorTotal From ItensConsig Left join Produto On ItensConsig.CodigoProduto =  Produto.Codigo Where CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "' And " +
                        " Produto.Tipo='VENDA') As Produto, (Select case when Sum(ValorTotal) is null then 0 else Sum(ValorTotal) " +
                        " end As ValorTotal From ItensConsig Left join " +
                        " Produto On ItensConsig.CodigoProduto = Produto.Codigo Where CodOrdens='" + parPedido + "' And " +
                        " CodConfig='" + modFuncoes.CodConfig + "' And Produto.Tipo='SERVIÇO') As Servico From ItensConsig Where " +
                        " CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "';");
                // An aggregate without grouping yields one row, so the loop runs once. Over an
                // order with no items the sums come back null rather than as no row.
                while (rs.next()) {
                    strQtd = rs.getString("Qtd");
                    strDesconto = rs.getString("Desconto");
                    strValorTotal = rs.getString("ValorTotal");
                    strProduto = rs.getString("Produto");
                    strServico = rs.getString("Servico");
                }
                rs.close();
            } catch (Exception e) {
            }
            // Set after the first two cells are added, so the Totais row is the one repeated if
            // the box breaks across a page.
            tabletotal.setHeaderRows(1);
            PdfPCell cell0 = new PdfPCell(new Phrase("Qtd Itens",TahomaFont(8,false)));
            cell0.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell0);
            PdfPCell cell1 = new PdfPCell(new Phrase(strQtd,TahomaFont(8,false)));
            cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell1);
            PdfPCell cell2 = new PdfPCell(new Phrase("Desconto R$",TahomaFont(8,false)));
            cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell2);
            PdfPCell cell3 = new PdfPCell(new Phrase(Funcoes.FormatValor(strDesconto),TahomaFont(8,false)));
            cell3.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell3);
            PdfPCell cell4 = new PdfPCell(new Phrase("Total R$",TahomaFont(8,false)));
            cell4.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell4);
            PdfPCell cell5 = new PdfPCell(new Phrase(Funcoes.FormatValor(strValorTotal),TahomaFont(8,false)));
            cell5.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell5);

            PdfPCell cell6 = new PdfPCell(new Phrase("Produto R$",TahomaFont(8,false)));
            cell6.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell6);
            PdfPCell cell7 = new PdfPCell(new Phrase(Funcoes.FormatValor(strProduto),TahomaFont(8,false)));
            cell7.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell7);

            PdfPCell cell8 = new PdfPCell(new Phrase("Serviço R$",TahomaFont(8,false)));
            cell8.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell8);
            PdfPCell cell9 = new PdfPCell(new Phrase(Funcoes.FormatValor(strServico),TahomaFont(8,false)));
            cell9.setHorizontalAlignment(Element.ALIGN_RIGHT);
            tabletotal.addCell(cell9);

            document.add(tabletotal);
            // Asks for 10 blank lines after the signature line, which sets it apart from the
            // footer image added next.
            document.add(assinatura(parPedido,10));
            document.add(rodape(parPedido));
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Wraps NANO/bottom.jpeg, scaled to 520 by 65 points, in a Chunk offset 1 point right and 24
     * down. If the file cannot be read, the error is printed and an empty paragraph is returned,
     * so the report ends without a footer.
     */
    public static Paragraph rodape(String parCheck){
        Paragraph preface = new Paragraph();
        try {
            Image image=null;
            image = Image.getInstance(Environment.getExternalStorageDirectory() + "/NANO/" + "bottom.jpeg");
            image.scaleAbsoluteWidth(520);
            image.scaleAbsoluteHeight(65);
            Chunk c=null;
            c = new Chunk(image, 1, -24);
            preface.add(c);
            preface.setAlignment(Element.ALIGN_BOTTOM);
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return preface;
    }

    /**
     * Places the order's signature image from TotalCheckList, then two blank lines, an underline
     * for signing and intLinha more blank lines, all right-aligned. Exceptions from the image step
     * are caught on their own, so the line and spacing are still added when no image is found.
     */
    public static  Paragraph assinatura(String parPedido,int intLinha){
        Paragraph preface = new Paragraph();
        try {
            Chunk foto6 = new Chunk(CarregarImg("Select Assinatura From TotalCheckList Where Assinatura is Not NULL And " +
                    " CodOrdens='" + parPedido.replace("'", "''") + "' And CodConfig=" + modFuncoes.CodConfig + ";", "Assinatura"), 5.0f, -40);
            preface.add(foto6);
        }catch (Exception e) {
        }
        try{
            preface.setAlignment(Element.ALIGN_RIGHT);
            addEmptyLine(preface, 2);
            preface.add("______________");
            preface.setAlignment(Element.ALIGN_RIGHT);
            addEmptyLine(preface, intLinha);
        }catch (Exception e) {
        }
       return preface;
    }

    /**
     * Entry point. It writes Pedido_<parPedido>.pdf into NANO, replacing any file of that name,
     * and returns "OK" on success, or null after a toast with the error. DadosEmpresa and
     * DadosPedido must run before addPedido, because the page text is read from the static fields
     * they fill.
     */
    public static String relPedido(Context context,String parPedido) {
        String url=null;
        try {
            Document document = new Document();
            File direct = new File(Environment.getExternalStorageDirectory() + "/NANO");
            // mkdir creates only this last folder level, and its result is not checked; if the
            // folder is still missing, opening the PDF stream below throws into the outer catch.
            if (!direct.exists()) {
                if (direct.mkdir()) {
                }
            }
            // logo.bmp acts as a cache, so Logo runs only when the file is absent.
            File file = new File(Environment.getExternalStorageDirectory() + "/NANO/logo.bmp");
            if (!file.exists()) {
                Logo();
            }
            try {
                DadosEmpresa();
            } catch (Exception e) {
            }
            try {
                DadosPedido(parPedido);
            } catch (Exception e) {
            }
            File pdffile = new File(direct, "Pedido_" +parPedido+".pdf");
            // The writer must be attached before the document is opened. Closing the document in
            // the finally block below also closes this stream.
            PdfWriter.getInstance(document, new FileOutputStream(pdffile));
            document.open();
            try {
                addMetaData(document,parPedido);
                addPedido(context,document,parPedido);
            } finally {
                // close runs even when addPedido throws, so the writer is closed before the
                // exception reaches the outer catch.
                document.close();
            }
              url="OK";
        } catch (Exception e) {
            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
        }
        return url;
    }

    /**
     * Builds a three-column row with order number, seller and date in bold Times Roman at 11
     * points, marked as the table header. It reads strVendedor and strData, so DadosPedido must
     * have run first.
     */
    private  static void Linha1(Context context,Document document, String parPedido) throws BadElementException {
        //Criando um table
        try {
            PdfPTable t = new PdfPTable(3);
            t.setWidthPercentage(100);
            t.setWidths(new float[]{1f, 2f, 1f});
            PdfPCell c1 = new PdfPCell(new Phrase("Nº Pedido: "+parPedido,ROMAN(11)));
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            t.addCell(c1);
            PdfPCell c11 = new PdfPCell(new Phrase(" Vendedor(a): "+ strVendedor,ROMAN(11)));
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            t.addCell(c11);
            PdfPCell c12 = new PdfPCell(new Phrase("Data: " + strData,ROMAN(11)));
            c12.setHorizontalAlignment(Element.ALIGN_RIGHT);
            t.addCell(c12);
            t.setHeaderRows(1);
            document.add(t);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lays out the page in this order: top image, order and customer block, products table,
     * services block when any SERVIÇO item exists, observations, and finally totals with signature
     * and footer. If NANO/top.jpeg cannot be read, the IOException ends this method before
     * anything is added to the document.
     */
    private static void addPedido(Context context,Document document, String parPedido) throws DocumentException, MalformedURLException {
        try {
            Paragraph preface = new Paragraph();
            Image image=null;
            image = Image.getInstance(Environment.getExternalStorageDirectory() + "/NANO/" + "top.jpeg");
            image.scaleAbsoluteWidth(520);
            image.scaleAbsoluteHeight(65);
            addEmptyLine(preface, 2);
            Chunk c=null;
            c = new Chunk(image, 1, -24);
            preface.add(c);
            addEmptyLine(preface, 2);
            preface.add(new Paragraph("Nº Pedido: "+Funcoes.Dir(parPedido,20)+"Vendedor(a): "+Funcoes.Dir(strVendedor,51)+"Data: "+strData,ROMAN(11)));
            preface.add(new Paragraph("Dados do Cliente "+Esq("Status: "+strStatus,50),ROMAN(11)));
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            preface.add(new Paragraph("       Nome: " +strCliente,ROMAN(10)));
            // The leading spaces in each label line up the labels at the left. Esq pads each
            // following field with spaces to a fixed width, which spreads the fields across the
            // line.
            preface.add(new Paragraph("         CPF: " +strCPF+Esq("RG: " +strRG,30)+Esq("Contato: " +strContato,30),ROMAN(10)));
            preface.add(new Paragraph("Endereço: " +strEndereco+Esq("Nº: " +strNumero,30)+Esq("Comp.: " +strComplemento,36),ROMAN(10)));
            preface.add(new Paragraph("     Bairro: " +strBairro+Esq("Cidade: " +strCidade,43)+Esq("Cep: " +strCep,35)+ Esq("UF: " +strUf,15),ROMAN(10)));
            preface.add(new Paragraph("    E-Mail: " +strEmail+Esq("Telefone: " +strTelefone,48)+ Esq("Celular: " +strCelular,38),ROMAN(10)));
            addEmptyLine(preface, 1);
            preface.add(new Paragraph("Produtos",ROMAN(11)));
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            // The header block goes in as a single paragraph; the tables that follow are added to
            // the document directly.
            document.add(preface);
            createTable(context,document, parPedido);
            Boolean bolServico = false;
            try {
                // Counts SERVIÇO items to decide whether the services section is printed. If the
                // query fails, bolServico stays false and the section is left out.
                ResultSet rs = Funcoes.CarregarRSitem("Select Case when Count(*) > 0 then 'true' Else 'false' End As Result  From ItensConsig Left Join Produto on ItensConsig.CodigoProduto = Produto.Codigo Where  CodOrdens='" + parPedido + "' And CodConfig='" + modFuncoes.CodConfig + "' And Tipo='SERVIÇO';");
                while (rs.next()) {
                    bolServico = rs.getBoolean("Result");
                }
                rs.close();
            } catch (Exception e) {
            }
            if (bolServico) {
                Paragraph prefaceserv = new Paragraph();
                addEmptyLine(prefaceserv, 1);
                prefaceserv.add(new Paragraph("Serviços",ROMAN(11)));
                prefaceserv.add(new LineSeparator());
                addEmptyLine(prefaceserv, 1);
                document.add(prefaceserv);
                TabelaServico(context,document, parPedido);
            }
            Paragraph prefaceObs = new Paragraph();
            addEmptyLine(prefaceObs, 1);
            prefaceObs.add(new Paragraph("Observações",ROMAN(11)));
            prefaceObs.add(new LineSeparator());
            addEmptyLine(prefaceObs, 1);
            // strObs holds the observation text prepared by the query in DadosPedido, and may be
            // null for an order that was not found.
            prefaceObs.add(new Paragraph(strObs,ROMAN(10)));
            document.add(prefaceObs);
            Paragraph prefaceTotal = new Paragraph();
            addEmptyLine(prefaceTotal, 1);
            document.add(prefaceTotal);
            TabelaTotal(context,document, parPedido);
            // Starts a new page after the totals; relPedido closes the document as soon as this
            // method returns.
            document.newPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
